/*
 * Shows a list of image addresses as thumbnails, loading each one with Glide and showing the
 * zexinzanwei drawable as a placeholder. An address that holds "https" is loaded as-is, and any
 * other one is treated as a path on BASE_DOMAIN_NAME.
 */
package com.fentato.zexinlejia.server.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;

import java.util.List;

public class FollowUpItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public FollowUpItemAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        AppCompatImageView follow_up_item_iv = helper.getView(R.id.follow_up_item_iv);

        // An empty or null item loads nothing; the view is cleared and shows the placeholder.
        if (!TextUtils.isEmpty(item)){
            // The test is contains, not startsWith: "/img/a.jpg" loads BASE_DOMAIN_NAME +
            // "/img/a.jpg", while any string holding "https" anywhere is loaded unchanged.
            if (!item.contains("https")){
                Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME+item)
                        .placeholder(R.drawable.zexinzanwei)
                        .into(follow_up_item_iv);
            }else if (!TextUtils.isEmpty(item) && item.contains("https")){
                Glide.with(mContext).load(item)
                        .placeholder(R.drawable.zexinzanwei)
                        .into(follow_up_item_iv);
            }
        } else {
            // Clearing cancels any load still pending from the view's previous item before the
            // placeholder is set directly.
            Glide.with(mContext).clear(follow_up_item_iv);
            follow_up_item_iv.setImageResource(R.drawable.zexinzanwei);
        }

    }


}
