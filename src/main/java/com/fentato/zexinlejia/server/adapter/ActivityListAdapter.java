/*
 * Binds each activity row of a list. A row shows a pin label, title, registration and activity
 * time ranges, place, registrant count, a sub-status tag, header image, overall status badge and a
 * horizontal strip of participant avatars filled by ActivityListItemAdapter. Most fields are set
 * only when their item value is non-null. Status codes arrive as the strings "1" to "6" and are
 * mapped to drawables and colours by equals checks. The context given to the constructor is kept
 * in this class's own field and used for Glide, the layout manager, the nested adapter and colour
 * lookups.
 */
package com.fentato.zexinlejia.server.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.server.bean.ActivityListBean;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends BaseQuickAdapter<ActivityListBean.RowsBean, BaseViewHolder> {
    /**
     * Replaced by a fresh ActivityListItemAdapter on each bind whose row has a non-null
     * participant list.
     */
    private ActivityListItemAdapter itemAdapter;
    private List<ActivityListBean> activityList = new ArrayList<>();
    /**
     * Assigned from the constructor argument. Every Glide call, the nested adapter and
     * getResources in convert read this field.
     */
    private Context mContext;

    public ActivityListAdapter(Context context, int layoutResId, List<ActivityListBean.RowsBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityListBean.RowsBean item) {
        AppCompatImageView labelImage = helper.getView(R.id.activity_list_item_label_image);
        // toTop 1 shows the pin label and 2 hides it. Null or any other value leaves the view's
        // visibility as it was.
        if (item.getToTop() != null) {
            if (item.getToTop() == 1) {
                labelImage.setVisibility(View.VISIBLE);
            } else if (item.getToTop() == 2) {
                labelImage.setVisibility(View.GONE);
            }
        }
        helper.setText(R.id.activity_list_item_title_content, item.getTitle());

        // Both ends must be non-null. Each millisecond value is divided by 1000, formatted as
        // MM-dd HH:mm, and the two are joined with 至 after the registration-time label.
        if ((item.getBeginTime() != null) && (item.getDeadlineTime() != null)) {
            String beginTime = DataUtil.timeStamp2Date(String.valueOf(item.getBeginTime() / 1000), "MM-dd HH:mm");
            String endTime = DataUtil.timeStamp2Date(String.valueOf(item.getDeadlineTime() / 1000), "MM-dd HH:mm");
            helper.setText(R.id.activity_list_item_time, "报名时间：" + beginTime+"至"+endTime);
        }

        // Same pattern for the activity's own start and end times, shown under the activity-time
        // label.
        if ((item.getStartTime() != null) && (item.getEndTime() != null)) {
            String startTime = DataUtil.timeStamp2Date(String.valueOf(item.getStartTime() / 1000), "MM-dd HH:mm");
            String endTime = DataUtil.timeStamp2Date(String.valueOf(item.getEndTime() / 1000), "MM-dd HH:mm");
            helper.setText(R.id.activity_list_action_time, "活动时间：" + startTime + "至" + endTime);
        }

        if (item.getAddress() != null)
            helper.setText(R.id.activity_list_item_place, "活动地点：" + item.getAddress());
        if (item.getPeopleNumRegistered() != null)
            helper.setText(R.id.activity_list_item_number, item.getPeopleNumRegistered() + "人报名");
        // This view is also given its text, background and colour by the sub-status block further
        // down when the code is "1" to "6".
        if (item.getSubActivityStatusCN() != null)
            helper.setText(R.id.activity_list_item_type, item.getSubActivityStatusCN());

        AppCompatImageView headImage = helper.getView(R.id.activity_list_item_image);
        if (item.getHeadImg() != null) {
            // The zexinzanwei drawable is shown while the header image loads; when the path is
            // null, any earlier load is cleared and the same drawable is shown.
            Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME + item.getHeadImg()).
                    placeholder(R.drawable.zexinzanwei).into(headImage);
        } else {
            Glide.with(mContext).clear(headImage);
            headImage.setImageResource(R.drawable.zexinzanwei);
        }


        AppCompatImageView statusImage = helper.getView(R.id.activity_list_item_tip);
        // Codes "2", "3" and "4" share the in-progress badge. Null or any other value keeps
        // whatever drawable the view already had.
        if (item.getActivityStatus() != null) {
            if (item.getActivityStatus().equals("1")) {
                statusImage.setImageResource(R.drawable.not_started);
            } else if (item.getActivityStatus().equals("2") || item.getActivityStatus().equals("3") || item.getActivityStatus().equals("4")) {
                statusImage.setImageResource(R.drawable.haveinhand);
            } else if (item.getActivityStatus().equals("5")) {
                statusImage.setImageResource(R.drawable.hasended);
            } else if (item.getActivityStatus().equals("6")) {
                statusImage.setImageResource(R.drawable.cancelled);
            }
        }

        // The avatar strip is visible only when the participant list is non-null and has at least
        // one entry.
        RecyclerView rv = helper.getView(R.id.activity_list_item_rv);
        if (item.getCommunityActivityUserDetailRSList() != null && (item.getCommunityActivityUserDetailRSList().size() > 0)) {
            rv.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.GONE);
        }

        // Avatars are laid out horizontally, left to right, since reverseLayout is false.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        if (item.getCommunityActivityUserDetailRSList() != null) {
            itemAdapter = new ActivityListItemAdapter(mContext, R.layout.activity_list_item_item, item.getCommunityActivityUserDetailRSList());
        }
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(itemAdapter);

        // This is the same view as activity_list_item_type. Codes "1" and "2" get a solid yellow
        // background with white text, "3" and "4" a yellow frame with yellow text, and "5" and "6"
        // grey with white text. Any other code keeps the text set above and the view's previous
        // style.
        AppCompatTextView code = helper.getView(R.id.activity_list_item_type);
        if (item.getSubActivityStatus() != null) {
            if (item.getSubActivityStatus().equals("1")) {
                code.setText(item.getSubActivityStatusCN());
                code.setBackgroundResource(R.drawable.bg_yellow);
                code.setTextColor(mContext.getResources().getColor(R.color.font_white));
            } else if (item.getSubActivityStatus().equals("2")) {
                code.setText(item.getSubActivityStatusCN());
                code.setBackgroundResource(R.drawable.bg_yellow);
                code.setTextColor(mContext.getResources().getColor(R.color.font_white));
            } else if (item.getSubActivityStatus().equals("3")) {
                code.setText(item.getSubActivityStatusCN());
                code.setBackgroundResource(R.drawable.bg_yellow_frame);
                code.setTextColor(mContext.getResources().getColor(R.color.font_yellow));
            } else if (item.getSubActivityStatus().equals("4")) {
                code.setText(item.getSubActivityStatusCN());
                code.setBackgroundResource(R.drawable.bg_yellow_frame);
                code.setTextColor(mContext.getResources().getColor(R.color.font_yellow));
            } else if (item.getSubActivityStatus().equals("5")) {
                code.setText(item.getSubActivityStatusCN());
                code.setBackgroundResource(R.drawable.bg_grey);
                code.setTextColor(mContext.getResources().getColor(R.color.font_white));
            } else if (item.getSubActivityStatus().equals("6")) {
                code.setText(item.getSubActivityStatusCN());
                code.setBackgroundResource(R.drawable.bg_grey);
                code.setTextColor(mContext.getResources().getColor(R.color.font_white));
            }
        }


    }
}
