/*
 * Shows a repair report's process records as a timeline list in which each row carries a status
 * label, an optional remark, a marker that is filled only for the first row, a formatted time, a
 * content text and a three-column grid of image thumbnails. Records come in through setData, and
 * the context is captured when view holders are created. Binding a row rebuilds the shared URL
 * buffer mList from that record's comma-separated image paths. It then hands a copy of the buffer
 * to a fresh image adapter whose click handler rebuilds the buffer again before opening the photo
 * viewer at the tapped index.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.PhotoViewActivity;
import com.fentato.zexinlejia.home.bean.ReportEvolveBean;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportRepairDetailsAdapter extends RecyclerView.Adapter<ReportRepairDetailsAdapter.ReportRepairDetailViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 until setData is called.
     */
    private List<ReportEvolveBean.DatasBean.ProcessRecordListBean> mProcessRecordList = new ArrayList<>();
    private Context mContext;

    /**
     * Keeps the given list reference and does not notify the adapter, so callers must refresh it
     * themselves. The list must be non-null because getItemCount reads its size.
     */
    public void setData(List<ReportEvolveBean.DatasBean.ProcessRecordListBean> processRecordList) {
        this.mProcessRecordList = processRecordList;
    }

    @Override
    public ReportRepairDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binding uses this context for the grid layout manager, the image adapter and the photo
        // viewer, so it depends on a holder having been created first, which RecyclerView
        // guarantees.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_repair_details_item, parent, false);
        return new ReportRepairDetailViewHolder(view);
    }

    private String imagePaths;
    /**
     * Scratch buffer of full image URLs shared by every row; initPhotoList only appends to it, so
     * each user clears it first.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Holds only the image adapter built by the most recent bind; each bind replaces it.
     */
    private ReportPendingDetailsAdapter detailsAdapter;

    @Override
    public void onBindViewHolder(final ReportRepairDetailViewHolder holder, final int position) {
        // Clearing keeps the previous row's URLs from leaking into this row's grid.
        mList.clear();
        // Status codes "1" to "14" map to labels. Any other code, or an empty status, leaves the
        // label empty.
        holder.report_details_isHandler.setText("");
        // The remark is hidden by default and is shown again below only when the status and the
        // remark are both non-empty.
        holder.report_details_remark_tv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mProcessRecordList.get(position).getStatus())) {
            if (mProcessRecordList.get(position).getStatus().equals("1")) {
                holder.report_details_isHandler.setText("工单生成");
            } else if (mProcessRecordList.get(position).getStatus().equals("2")) {
                holder.report_details_isHandler.setText("工单更新");
            } else if (mProcessRecordList.get(position).getStatus().equals("3")) {
                holder.report_details_isHandler.setText("已派单");
            } else if (mProcessRecordList.get(position).getStatus().equals("4")) {
                holder.report_details_isHandler.setText("重新派单");
            } else if (mProcessRecordList.get(position).getStatus().equals("5")) {
                holder.report_details_isHandler.setText("已响应");
            } else if (mProcessRecordList.get(position).getStatus().equals("6")) {
                holder.report_details_isHandler.setText("转派工");
            } else if (mProcessRecordList.get(position).getStatus().equals("7")) {
                holder.report_details_isHandler.setText("已处理");
            } else if (mProcessRecordList.get(position).getStatus().equals("8")) {
                holder.report_details_isHandler.setText("已完成");
            } else if (mProcessRecordList.get(position).getStatus().equals("9")) {
                holder.report_details_isHandler.setText("已关闭");
            } else if (mProcessRecordList.get(position).getStatus().equals("10")) {
                holder.report_details_isHandler.setText("挂起");
            } else if (mProcessRecordList.get(position).getStatus().equals("11")) {
                holder.report_details_isHandler.setText("跟进");
            } else if (mProcessRecordList.get(position).getStatus().equals("12")) {
                holder.report_details_isHandler.setText("抢单");
            } else if (mProcessRecordList.get(position).getStatus().equals("13")) {
                holder.report_details_isHandler.setText("已确认");
            } else {
                if (mProcessRecordList.get(position).getStatus().equals("14")) {
                    holder.report_details_isHandler.setText("已评价");
                }
            }
            // Status "1" hides view4 and every other non-empty status shows it. With an empty
            // status this branch is skipped, so a recycled holder keeps whatever visibility it had
            // before.
            if (mProcessRecordList.get(position).getStatus().equals("1")) {
                holder.report_details_view4.setVisibility(View.GONE);
            } else {
                holder.report_details_view4.setVisibility(View.VISIBLE);
            }
            holder.report_details_remark_tv.setVisibility(View.VISIBLE);
            // Status "14" prefixes the remark with the evaluated label and other statuses use the
            // remark label. An empty remark hides the text view again.
            if (mProcessRecordList.get(position).getStatus().equals("14")) {

                if (!TextUtils.isEmpty(mProcessRecordList.get(position).getRemark())) {
                    holder.report_details_remark_tv.setText("已评价：" + mProcessRecordList.get(position).getRemark());
                } else {
                    holder.report_details_remark_tv.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(mProcessRecordList.get(position).getRemark())) {
                    holder.report_details_remark_tv.setText("备注：" + mProcessRecordList.get(position).getRemark());
                } else {
                    holder.report_details_remark_tv.setVisibility(View.GONE);
                }
            }
        }

        // Only position 0 gets the selected circle; every other row gets the unselected one.
        if (position == 0) {
            holder.report_details_select.setImageResource(R.drawable.circle_select_yellow);
        } else {
            holder.report_details_select.setImageResource(R.drawable.circle_notselect_yellow);
        }

        // The stored time is divided by 1000 with integer division before formatting, which drops
        // the sub-second part, so 5999 becomes "5". A null time clears the text so a recycled row
        // shows nothing.
        if (mProcessRecordList.get(position).getCreDate() != null) {
            holder.report_details_time.setText(DataUtil.timeStamp2Date(String.valueOf(mProcessRecordList.get(position).getCreDate() / 1000), null));
        } else {
            holder.report_details_time.setText("");
        }

        if (!TextUtils.isEmpty(mProcessRecordList.get(position).getContent())) {
            holder.report_details_handler_info.setText(mProcessRecordList.get(position).getContent());
        } else {
            holder.report_details_handler_info.setText("");
        }

        // A new layout manager and image adapter are made on every bind. The adapter receives a
        // copy of mList, so later clears of the shared buffer leave its data untouched.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        holder.report_details_image_rv.setLayoutManager(manager);
        initPhotoList(mProcessRecordList.get(position).getImagePaths());
        detailsAdapter = new ReportPendingDetailsAdapter(mContext, R.layout.report_pending_item, new ArrayList<String>(mList));
        holder.report_details_image_rv.setAdapter(detailsAdapter);
        detailsAdapter.notifyDataSetChanged();
        // By the time of a tap, mList may hold another row's URLs. For example, after row 0 and
        // then row 1 are bound it holds row 1's, so the handler rebuilds it from the bound
        // position's paths before passing it and the tapped index i to the viewer.
        detailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                mList.clear();
                initPhotoList(mProcessRecordList.get(position).getImagePaths());
                PhotoViewActivity.startActivity(mContext, mList, i);
            }
        });
    }

    /**
     * Splits the comma-separated paths and appends each piece prefixed with BASE_DOMAIN_NAME, so
     * "a.jpg,b.jpg" adds two URLs. Null or empty input appends the bare domain once, so the grid
     * always gets at least one cell. String.split drops trailing empty pieces, but "a,,b" yields a
     * bare-domain entry in the middle.
     */
    private void initPhotoList(String imagePaths_one) {
        // 把逗号分割的图片地址转化为完整地址列表
        if (TextUtils.isEmpty(imagePaths_one)) {
            imagePaths_one = null;
        }
        if (!TextUtils.isEmpty(imagePaths_one)) {
            String[] split = imagePaths_one.split(",");
            for (int i = 0; i < split.length; i++) {
                mList.add(Constant.BASE_DOMAIN_NAME + split[i]);
            }
        } else {
            mList.add(Constant.BASE_DOMAIN_NAME);
        }
    }

    @Override
    public int getItemCount() {
        // One row per process record.
        return mProcessRecordList.size();
    }

    /**
     * Looks up each row's views once at creation so binding only updates them.
     */
    public class ReportRepairDetailViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView report_details_isHandler;
        private View report_details_view4;
        private AppCompatTextView report_details_remark_tv;
        private AppCompatImageView report_details_select;
        private AppCompatTextView report_details_time;
        private AppCompatTextView report_details_handler_info;
        private RecyclerView report_details_image_rv;

        public ReportRepairDetailViewHolder(View itemView) {
            super(itemView);
            this.report_details_isHandler = itemView.findViewById(R.id.report_details_isHandler);
            this.report_details_view4 = itemView.findViewById(R.id.report_details_view4);
            this.report_details_remark_tv = itemView.findViewById(R.id.report_details_remark_tv);
            this.report_details_select = itemView.findViewById(R.id.report_details_select);
            this.report_details_time = itemView.findViewById(R.id.report_details_time);
            this.report_details_handler_info = itemView.findViewById(R.id.report_details_handler_info);
            this.report_details_image_rv = itemView.findViewById(R.id.report_details_image_rv);
        }
    }
}
