/*
 * Binds one row per activity the resident has joined: pinned badge, title, status image, cover
 * image, sign-up and event time ranges, place, sign-up count, and a status label with its own
 * styling. Almost every field is checked for null first and skipped when absent. A skipped field,
 * and any status code not listed, leaves whatever the recycled view last showed. Taps on the
 * status label are registered as a child click, so the hosting screen decides what a tap does.
 */
package com.fentato.zexinlejia.server.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.server.bean.ActivityListBean;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.List;

public class MyPartakeAdapter extends BaseQuickAdapter<ActivityListBean.RowsBean, BaseViewHolder> {

    public MyPartakeAdapter(int layoutResId, @org.jetbrains.annotations.Nullable List<ActivityListBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ActivityListBean.RowsBean item) {


        // 设置是否置顶图片
        AppCompatImageView activity_my_list_item_top = helper.getView(R.id.activity_my_list_item_top);
        // 1 shows the pinned badge and 2 hides it. This is the reverse of the codes IPostedAdapter
        // uses, so the two must not be mixed up.
        if (item.getToTop() != null && item.getToTop() == 1){
            activity_my_list_item_top.setVisibility(View.VISIBLE);
        } else if (item.getToTop() != null && item.getToTop() == 2){
            activity_my_list_item_top.setVisibility(View.GONE);
        }

        // 设置标题
        if (item.getTitle() != null) {
            helper.setText(R.id.activity_my_list_item_title_content, item.getTitle());
        }

        // 设置活动状态图片
        AppCompatImageView activity_my_list_item_tip = helper.getView(R.id.activity_my_list_item_tip);
        if (item.getActivityStatus() != null) {
            // Status "1" maps to not_started, "2" to "4" share haveinhand, "5" is hasended and "6"
            // is cancelled.
            if(item.getActivityStatus().equals("1")){
                activity_my_list_item_tip.setImageResource(R.drawable.not_started);
            }else if(item.getActivityStatus().equals("2") || item.getActivityStatus().equals("3") || item.getActivityStatus().equals("4")){
                activity_my_list_item_tip.setImageResource(R.drawable.haveinhand);
            }else if (item.getActivityStatus().equals("5")){
                activity_my_list_item_tip.setImageResource(R.drawable.hasended);
            }else if (item.getActivityStatus().equals("6")){
                activity_my_list_item_tip.setImageResource(R.drawable.cancelled);
            }
        }

        // 设置图片 若图片地址不为空的时候再去加载图片
        AppCompatImageView mImage = helper.getView(R.id.activity_my_list_item_image);
        // A non-null head image path is appended to BASE_DOMAIN_NAME; an empty string would still
        // start a load of the bare domain.
        if (item.getHeadImg() != null){
            // Without a head image path nothing is loaded and the view is cleared.
            Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME + item.getHeadImg()).into(mImage);
        } else {
            Glide.with(mContext).clear(mImage);
        }
        // 设置标题
        if (item.getTitle() != null) {
            // The title is written a second time here with the same value and the same null check,
            // so the result is unchanged.
            helper.setText(R.id.activity_my_list_item_title_content, item.getTitle());
        }

        // 设置报名时间和活动时间
        if (item.getBeginTime() != null && item.getDeadlineTime() != null){
            // Each stored time is divided by 1000 in integer arithmetic before DataUtil formats it
            // as "MM-dd HH:mm"; e.g. 90500 becomes "90". The sign-up line is written only when
            // both ends are present.
            helper.setText(
                    R.id.activity_my_list_item_time,
                    "报名时间：" + DataUtil.timeStamp2Date(String.valueOf(item.getBeginTime() / 1000), "MM-dd HH:mm") + "至" + DataUtil.timeStamp2Date(String.valueOf(item.getDeadlineTime() / 1000), "MM-dd HH:mm"));
        }

        // The event time line follows the same rule: both start and end must be non-null, or the
        // line keeps its previous text.
        if (item.getStartTime() != null && item.getEndTime() != null) {
            helper.setText(
                    R.id.activity_my_list_action_time,
                    "活动时间："+
                            DataUtil.timeStamp2Date(String.valueOf(item.getStartTime() / 1000), "MM-dd HH:mm") + "至" +
                            DataUtil.timeStamp2Date(String.valueOf(item.getEndTime() / 1000), "MM-dd HH:mm"));
        }

        // 设置活动地点
        if (item.getAddress() != null) {
            helper.setText(R.id.activity_my_list_item_place, "活动地点：" + item.getAddress());
        }

        // 设置已报名人数
        if (item.getPeopleNumRegistered() != null) {
            // The label text is built by concatenation, so a count of 12 reads "已报名人数：12人".
            helper.setText(R.id.activity_my_list_item_number, "已报名人数：" + item.getPeopleNumRegistered() + "人");
        }


        // 设置标签相应的背景

        AppCompatTextView activity_my_list_item_type = helper.getView(R.id.activity_my_list_item_type);
        // The click is registered before the null check, so the label stays clickable even when it
        // has no sub-status.
        helper.addOnClickListener(R.id.activity_my_list_item_type);
        if (item.getSubActivityStatus() != null) {

            // 设置活动的状态
            if (item.getSubActivityStatusCN() != null) {
                // The server's status text is shown first; status "2" then overwrites it with a
                // fixed label.
                activity_my_list_item_type.setText(item.getSubActivityStatusCN());
            }

            // Sub-status "1" and "2" get a yellow fill with white text, "3" and "4" a yellow frame
            // with yellow text, and "5" and "6" a grey fill with white text.
            if (item.getSubActivityStatus().equals("1")) {
                activity_my_list_item_type.setBackgroundResource(R.drawable.bg_yellow);
                activity_my_list_item_type.setTextColor(mContext.getResources().getColor(R.color.font_white));
            } else if (item.getSubActivityStatus().equals("2")) {
                activity_my_list_item_type.setText("取消报名");
                activity_my_list_item_type.setBackgroundResource(R.drawable.bg_yellow);
                activity_my_list_item_type.setTextColor(mContext.getResources().getColor(R.color.font_white));
            } else if(item.getSubActivityStatus().equals("3")){
                activity_my_list_item_type.setBackgroundResource(R.drawable.bg_yellow_frame);
                activity_my_list_item_type.setTextColor(mContext.getResources().getColor(R.color.font_yellow));
            } else if(item.getSubActivityStatus().equals("4")){
                activity_my_list_item_type.setBackgroundResource(R.drawable.bg_yellow_frame);
                activity_my_list_item_type.setTextColor(mContext.getResources().getColor(R.color.font_yellow));
            } else if(item.getSubActivityStatus().equals("5")){
                activity_my_list_item_type.setBackgroundResource(R.drawable.bg_grey);
                activity_my_list_item_type.setTextColor(mContext.getResources().getColor(R.color.font_white));
            }else if(item.getSubActivityStatus().equals("6")){
                activity_my_list_item_type.setBackgroundResource(R.drawable.bg_grey);
                activity_my_list_item_type.setTextColor(mContext.getResources().getColor(R.color.font_white));
            }


        }

    }

}
