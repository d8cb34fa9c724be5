/*
 * Binds each participant of an activity detail to a row by loading the participant's avatar into a
 * circular image view. The path from getImage is appended to Constant.BASE_DOMAIN_NAME, and the
 * request goes to Glide, which loads it asynchronously into head_img.
 */
package com.fentato.zexinlejia.server.adapter;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.server.bean.ActivityDetailBean;

import java.util.List;

public class ActivityDetailAdapter extends BaseQuickAdapter<ActivityDetailBean.CommunityActivityUserDetailRSListBean, BaseViewHolder> {
    public ActivityDetailAdapter(int layoutResId, List<ActivityDetailBean.CommunityActivityUserDetailRSListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityDetailBean.CommunityActivityUserDetailRSListBean item) {
        AppCompatImageView head_img = helper.getView(R.id.activity_detail_head_img);

        // The bundled default head is also circle-cropped and used as the thumbnail request. A
        // round placeholder shows until the remote avatar arrives and cross-fades in.
        RequestBuilder<Drawable> thumbnail = Glide.with(mContext).load(R.drawable.default_head).circleCrop();
        Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME + item.getImage()).circleCrop().thumbnail(thumbnail).transition(DrawableTransitionOptions.withCrossFade()).into(head_img);
    }
}
