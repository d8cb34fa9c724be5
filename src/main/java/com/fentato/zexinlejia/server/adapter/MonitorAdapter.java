/*
 * Shows a grid of monitor entries, each with a picture loaded from the bean's picUrl and the
 * bean's address name as its caption. Pictures are fit-centred and given rounded corners with an
 * 8-pixel radius, and zexinzanwei shows while a picture loads.
 */
package com.fentato.zexinlejia.server.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.bean.MonitorBean;

import java.util.List;

public class MonitorAdapter extends BaseQuickAdapter<MonitorBean, BaseViewHolder> {


    public MonitorAdapter(int layoutResId, @org.jetbrains.annotations.Nullable List<MonitorBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MonitorBean item) {
        // Options are built anew on every bind; the second transform call below sets fit-centre
        // followed by an 8-pixel RoundedCorners on the same options object.
        RequestOptions myOptions = new RequestOptions().transform(new RoundedCorners(8));

        myOptions.transform(new FitCenter(),
                new RoundedCorners(8));

        AppCompatImageView iv = helper.getView(R.id.monitor_item_iv);
        // picUrl is loaded as given, without the BASE_DOMAIN_NAME prefix the other adapters add.
        Glide.with(mContext).load(item.getPicUrl())
                .apply(myOptions)
                .placeholder(R.drawable.zexinzanwei)
                .into(iv);

        // Only the address name is written as text; the picture is the row's other content.
        helper.setText(R.id.monitor_item_text, item.getAddressName());

    }


}
