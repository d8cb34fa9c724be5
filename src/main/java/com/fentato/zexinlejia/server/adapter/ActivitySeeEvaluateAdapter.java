/*
 * Shows a list of image paths as view-only thumbnails. The delete icon in each row is hidden, and
 * each string item is loaded from BASE_DOMAIN_NAME plus that path.
 */
package com.fentato.zexinlejia.server.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;

import java.util.List;

public class ActivitySeeEvaluateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ActivitySeeEvaluateAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppCompatImageView iv_delete = helper.getView(R.id.add_report_delete);
        Glide.with(mContext).load("").into(iv_delete);
        iv_delete.setVisibility(View.GONE);
        AppCompatImageView iv = helper.getView(R.id.add_report_iv);
        // Each item is the path string itself, appended directly to BASE_DOMAIN_NAME to form the
        // request.
        Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME + item).into(iv);
    }
}
