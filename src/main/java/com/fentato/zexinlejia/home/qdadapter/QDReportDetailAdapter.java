/*
 * Binds each process-history entry of a work-order detail as one row of a progress list. The first
 * row gets a filled disc and the others an empty circle, and the connecting strip is hidden on the
 * last row. Title, content, time, the first custom field and an image grid are filled in from the
 * entry. Images use a nested FollowUpItemAdapter in a three-column grid, and tapping one opens
 * PhotoViewActivity at that position. The view fields are overwritten on every bind, so they hold
 * only the row bound most recently.
 */
package com.fentato.zexinlejia.home.qdadapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.PhotoViewActivity;
import com.fentato.zexinlejia.home.qdbean.QDReportDetailBean;
import com.fentato.zexinlejia.server.adapter.FollowUpItemAdapter;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 维动报修详情适配器
 */

public class QDReportDetailAdapter extends BaseQuickAdapter<QDReportDetailBean.WorkOrderProcessHistoryDTOListBean, BaseViewHolder> {
    /**
     * Only the two-argument constructor sets this list.
     */
    private List<QDReportDetailBean.WorkOrderProcessHistoryDTOListBean> mData;
    /**
     * These view fields are reassigned in each convert call and belong to no particular row.
     */
    private AppCompatImageView qd_detail_progress_disc;
    private AppCompatImageView qd_detail_progress_strip;
    private RecyclerView qd_detail_progress_iv;

    private ArrayList<String> list;
    private ArrayList<String> mSubList;
    private FollowUpItemAdapter itemAdapter;


    public QDReportDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    public QDReportDetailAdapter(int layoutResId, List<QDReportDetailBean.WorkOrderProcessHistoryDTOListBean> data) {
        super(layoutResId, data);
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QDReportDetailBean.WorkOrderProcessHistoryDTOListBean qdReportDetailBean) {
        qd_detail_progress_disc = baseViewHolder.getView(R.id.qd_detail_progress_disc);
        // Only layout position 0 gets the filled disc; every later row gets the empty circle.
        if (baseViewHolder.getLayoutPosition() == 0) {
            qd_detail_progress_disc.setImageResource(R.drawable.qd_disc);
        } else {
            qd_detail_progress_disc.setImageResource(R.drawable.qd_null_circle);
        }
        //判断当前是否为最后一行，并且设置隐藏
        qd_detail_progress_strip = baseViewHolder.getView(R.id.qd_detail_progress_strip);
        // The last row is at getData().size() - 1. With three entries, positions 0 and 1 keep the
        // strip and position 2 hides it.
        if (baseViewHolder.getLayoutPosition() == getData().size() - 1) {
            qd_detail_progress_strip.setVisibility(View.GONE);
        } else {
            qd_detail_progress_strip.setVisibility(View.VISIBLE);
        }
        //标题
        if (qdReportDetailBean.getTitle() != null) {
            baseViewHolder.setText(R.id.qd_detail_progress_title, qdReportDetailBean.getTitle());
        }
        //内容
        if (qdReportDetailBean.getContent() != null) {
            baseViewHolder.setText(R.id.qd_detail_progress_content, qdReportDetailBean.getContent());
        }
        //时间
        if (qdReportDetailBean.getCreateTime() != null) {
            // createTime is parsed as a long and divided by 1000 with integer division before
            // formatting, e.g. "1234567" becomes "1234". Long.valueOf throws NumberFormatException
            // for non-numeric text.
            String time = "" + Long.valueOf(qdReportDetailBean.getCreateTime()) / 1000;
            baseViewHolder.setText(R.id.qd_detail_progress_time, DataUtil.timeStamp2DateTwo(time, "yyyy-MM-dd HH:mm"));
        }
        //备注
        if (qdReportDetailBean.getWorkOrderCustomFields() != null && qdReportDetailBean.getWorkOrderCustomFields().size() > 0) {
            baseViewHolder.getView(R.id.qd_detail_remarks_content).setVisibility(View.VISIBLE);
            // Only the first custom field is shown, as "name:value". If either part is null, the
            // view is made visible but its text is not set here.
            if (qdReportDetailBean.getWorkOrderCustomFields().get(0).getName() != null && qdReportDetailBean.getWorkOrderCustomFields().get(0).getActualValue() != null) {
                baseViewHolder.setText(R.id.qd_detail_remarks_content, qdReportDetailBean.getWorkOrderCustomFields().get(0).getName() + ":" + qdReportDetailBean.getWorkOrderCustomFields().get(0).getActualValue());
            }
        } else {
            baseViewHolder.getView(R.id.qd_detail_remarks_content).setVisibility(View.GONE);
        }

        //设置图片列表
        qd_detail_progress_iv = baseViewHolder.getView(R.id.qd_detail_progress_iv);
        if (qdReportDetailBean.getImgUrl() != null) {
            //适配器
            itemAdapter = new FollowUpItemAdapter(R.layout.follow_up_item, qdReportDetailBean.getImgUrl());
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            qd_detail_progress_iv.setLayoutManager(manager);
            qd_detail_progress_iv.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                    // The cast needs getImgUrl() to be an actual ArrayList; any other List type
                    // throws ClassCastException when tapped.
                    PhotoViewActivity.startActivity(mContext, (ArrayList<String>) qdReportDetailBean.getImgUrl(), position);
                }
            });
        } else {
            // Removing the adapter stops a reused holder from still showing the images of the
            // entry it held before.
            qd_detail_progress_iv.setAdapter(null);
        }
    }
}
