/*
 * Loads one participant avatar per cell of the horizontal strip in an activity list row. The image
 * is circle-cropped and fetched from BASE_DOMAIN_NAME followed by the item's image path. The
 * Context comes from the constructor, and ActivityListAdapter passes its own.
 */
package com.fentato.zexinlejia.server.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.server.bean.ActivityListBean;

import java.util.List;

public class ActivityListItemAdapter extends BaseQuickAdapter<ActivityListBean.RowsBean.CommunityActivityUserDetailRSListBean, BaseViewHolder> {
    /**
     * Set from the constructor. The Glide request in convert is tied to this context.
     */
    private Context mContext;

    public ActivityListItemAdapter(Context context, int layoutResId, List<ActivityListBean.RowsBean.CommunityActivityUserDetailRSListBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityListBean.RowsBean.CommunityActivityUserDetailRSListBean item) {
        AppCompatImageView head_img = helper.getView(R.id.activity_list_item_item_image);
        // No placeholder or error drawable is set on this request; it only circle-crops the loaded
        // image.
        RequestBuilder<Drawable> fitCenter = Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME + item.getImage()).circleCrop();
        fitCenter.into(head_img);
    }
}
