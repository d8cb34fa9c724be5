/*
 * Shows a list of image paths, loading each by prefixing BASE_DOMAIN_NAME to the path and showing
 * the zexinzanwei drawable while it loads.
 */
package com.fentato.zexinlejia.server.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;

import java.util.List;

public class DynamicDetailHeadAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DynamicDetailHeadAdapter(int layoutResId, @org.jetbrains.annotations.Nullable List<String> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        AppCompatImageView iv = helper.getView(R.id.neighbor_adapter_item_img);

        // The item is taken as a relative path; a full URL would be appended to the domain and
        // fail to load.
        Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME+item)
                .placeholder(R.drawable.zexinzanwei)
                .into(iv);

    }
}
