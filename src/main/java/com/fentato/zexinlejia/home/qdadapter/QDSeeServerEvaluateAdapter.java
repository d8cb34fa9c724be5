/*
 * Shows each image URL of an evaluation with Glide, one URL per list item.
 */
package com.fentato.zexinlejia.home.qdadapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;

import java.util.List;

/**
 * 查看评价图片列表
 */

public class QDSeeServerEvaluateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Only the (Context, int) constructor sets this. convert passes it to Glide.with, and the
     * other two constructors leave it null.
     */
    private Context mContext;
    public QDSeeServerEvaluateAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public QDSeeServerEvaluateAdapter(List data) {
        super(data);
    }
    public QDSeeServerEvaluateAdapter(Context context,int layoutResId) {
        super(layoutResId);
        mContext=context;
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, String url) {
        AppCompatImageView qd_see_server_evaluate_image_item = baseViewHolder.getView(R.id.qd_see_server_evaluate_image_item);
        // A fresh Glide load is started into the reused image view on every bind, with no null
        // check on the URL.
        Glide
                .with(mContext)
                .load(url)
                .into(qd_see_server_evaluate_image_item);
    }
}
