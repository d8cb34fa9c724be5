/*
 * Renders an activity's follow-up records as a vertical timeline. Each row has a marker, a
 * formatted time, text and an optional three-column photo grid. mData is the same list handed to
 * the base adapter, so a row's layout position is compared with its size to find the last entry.
 * Tapping a photo builds full URLs for that record's images and opens PhotoViewActivity at the
 * tapped index.
 */
package com.fentato.zexinlejia.server.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.PhotoViewActivity;
import com.fentato.zexinlejia.server.bean.ActivityDetailBean;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityFollowUpAdapter extends BaseQuickAdapter<ActivityDetailBean.CommunityActivityFollowUpRSList, BaseViewHolder> {

    /**
     * Kept so convert can compare each row's position with the list size. It is the list object
     * passed to super.
     */
    private List<ActivityDetailBean.CommunityActivityFollowUpRSList> mData;

    public ActivityFollowUpAdapter(int layoutResId, List<ActivityDetailBean.CommunityActivityFollowUpRSList> data) {
        super(layoutResId, data);
        mData = data;
    }

    /**
     * Reassigned for every row that has images, so it holds the nested adapter of the most
     * recently bound such row.
     */
    private FollowUpItemAdapter itemAdapter;
    private ArrayList<String> list;

    @Override
    protected void convert(BaseViewHolder helper, ActivityDetailBean.CommunityActivityFollowUpRSList item) {
        AppCompatImageView iv = helper.getView(R.id.follow_up_iv);
        View view = helper.getView(R.id.follow_up_view);
        // The last entry shows a filled dot and no connector line below it
        if (helper.getLayoutPosition() == mData.size() - 1) {
            iv.setImageResource(R.drawable.qd_disc);
            view.setVisibility(View.GONE);
        } else {
            iv.setImageResource(R.drawable.qd_null_circle);
            view.setVisibility(View.VISIBLE);
        }
        if (item.getFollowTime() != null) {
            // The stored value is divided by 1000 before formatting. For example, 1600000000123 is
            // passed as the string "1600000000" and printed in the yyyy-MM-dd HH:mm pattern.
            String followTime = DataUtil.timeStamp2Date(String.valueOf(item.getFollowTime() / 1000), "yyyy-MM-dd HH:mm");
            helper.setText(R.id.follow_up_time, followTime);
        }

        if (item.getContent() != null) {
            helper.setText(R.id.follow_up_start, item.getContent());
        }

        RecyclerView rv = helper.getView(R.id.follow_up_rv);
        // The grid is hidden first, so a recycled row that showed photos for another record does
        // not show them for a record without images.
        rv.setVisibility(View.GONE);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        if (item.getImagePathList() != null && item.getImagePathList().size() > 0) {
            rv.setVisibility(View.VISIBLE);
            itemAdapter = new FollowUpItemAdapter(R.layout.follow_up_item, item.getImagePathList());
            rv.setLayoutManager(layoutManager);
            rv.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The URL list is built at click time from the captured item, prefixing each
                    // relative path with BASE_DOMAIN_NAME. The click position indexes the same
                    // image list, so the viewer opens on the tapped photo.
                    list = new ArrayList<>();
                    for (int i = 0; i < item.getImagePathList().size(); i++) {
                        list.add(Constant.BASE_DOMAIN_NAME + item.getImagePathList().get(i));
                    }
                    PhotoViewActivity.startActivity(mContext, list, position);
                }
            });
        }
    }
}
