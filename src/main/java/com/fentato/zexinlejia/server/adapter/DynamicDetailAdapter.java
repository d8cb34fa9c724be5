/*
 * Renders a post's detail list from DetailReloadBean items of three view types, each tied to its
 * own layout in the constructor: type 1 is the post header, type 2 a comment or reply, and type 3
 * a like entry. convert switches on the holder's view type and fills avatar, name, text and time
 * for that layout. Avatars get BASE_DOMAIN_NAME prefixed to the bean's image path and are
 * circle-cropped. Clicks on the "more" and "reply all" controls are registered with the base
 * adapter, so the hosting screen handles them through its child-click listener.
 */
package com.fentato.zexinlejia.server.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.server.bean.DetailReloadBean;

import java.util.List;

public class DynamicDetailAdapter extends BaseMultiItemQuickAdapter<DetailReloadBean, BaseViewHolder> {

    /**
     * Reassigned on every type-3 bind, so it only ever refers to the like row bound most recently.
     */
    private AppCompatImageView dynamic_detail_fabulous_iv;

    public DynamicDetailAdapter(List<DetailReloadBean> data) {
        super(data);
        // The numbers must match what each DetailReloadBean reports as its item type; a type with
        // no registered layout here falls through the switch in convert unbound.
        addItemType(1, R.layout.dynamic_detail_item_group);
        addItemType(2, R.layout.dynamic_detail_item);
        addItemType(3, R.layout.dynamic_detail_fabulous_item);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DetailReloadBean item) {
        switch (helper.getItemViewType()) {
            case 1:

                AppCompatImageView dynamic_detail_item_group_iv = helper.getView(R.id.dynamic_detail_item_group_iv);
                Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME+item.getResidentImg())
                        .placeholder(R.drawable.head_pic)
                        .circleCrop()
                        .into(dynamic_detail_item_group_iv);

                helper.setText(R.id.dynamic_detail_item_group_name, item.getResidentName());
                helper.setText(R.id.dynamic_detail_item_group_content, item.getContent());
                helper.setText(R.id.dynamic_detail_item_group_time, item.getPublishTimeStr());

                helper.addOnClickListener(R.id.dynamic_detail_item_group_more);
                break;
            case 2:

                AppCompatImageView dynamic_detail_item_iv = helper.getView(R.id.dynamic_detail_item_iv);
                Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME+item.getResidentImg())
                        .placeholder(R.drawable.head_pic)
                        .circleCrop()
                        .into(dynamic_detail_item_iv);

                // A reply shows "回复   " (three spaces), the replied-to resident's name, a colon
                // and the content; e.g. replying to Li with "ok" gives "回复   Li: ok".
                if (item.getReply()){
                    helper.setText(R.id.dynamic_detail_item_content, "回复   " + item.getReplyResidentName() + ": " + item.getContent());
                }else {
                    helper.setText(R.id.dynamic_detail_item_content, item.getContent());
                }

                helper.setText(R.id.dynamic_detail_item_name, item.getResidentName());
                helper.setText(R.id.dynamic_detail_item_time, item.getPublishTimeStr());

                // The reply-all control is set VISIBLE or GONE on every bind so recycled rows
                // don't keep another comment's visibility.
                if (item.getShowReply()){
                    helper.getView(R.id.dynamic_detail_item_reply_all).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.dynamic_detail_item_reply_all).setVisibility(View.GONE);
                }


                helper.addOnClickListener(R.id.dynamic_detail_item_more)
                        .addOnClickListener(R.id.dynamic_detail_item_reply_all);

                break;
            case 3:
                dynamic_detail_fabulous_iv = helper.getView(R.id.dynamic_detail_fabulous_iv);
                Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME+item.getResidentImg())
                        .placeholder(R.drawable.head_pic)
                        .circleCrop()
                        .into(dynamic_detail_fabulous_iv);

                helper.setText(R.id.dynamic_detail_fabulous_name, item.getResidentName());
                helper.setText(R.id.dynamic_detail_fabulous_time, item.getPublishTimeStr());

                break;
        }
    }
}
