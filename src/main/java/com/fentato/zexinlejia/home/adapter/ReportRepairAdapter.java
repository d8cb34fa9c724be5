/*
 * Lists repair and service reports. Each report's status code maps to a status label, a colour and
 * a set of action buttons, and one placeholder row stands in when the list is empty and the
 * placeholder is switched on. Buttons open the continue-handling screen, confirm completion
 * through a network call, or open the evaluation screen. A tap on the row itself is passed to the
 * listener from setOnItemClickListener. A successful confirmation posts the string "success" on
 * the default EventBus.
 */
package com.fentato.zexinlejia.home.adapter;

import com.fentato.zexinlejia.common.Constant;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.home.ReportContinueHandleActivity;
import com.fentato.zexinlejia.home.ServerEvaluateActivity;
import com.fentato.zexinlejia.home.bean.ConfirmOrderBean;
import com.fentato.zexinlejia.home.bean.ReportRepairBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.DataUtil;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 报事报修adapter
 */

public class ReportRepairAdapter extends RecyclerView.Adapter<ReportRepairAdapter.ReportRepairViewHolder> {

    private Context mContext;

    /**
     * View types returned by getItemViewType: TYPE_EMPTY inflates empty_layout and TYPE_ITEM
     * inflates activity_report_item.
     */
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_ITEM = 1;
    /**
     * When this is true and the list is empty, getItemCount reports one placeholder row.
     */
    private boolean showEmptyView = false;
    /**
     * Receives the adapter position of a tapped row. The row click handler calls it directly, so
     * it must be set before rows are tapped.
     */
    private onItemClickListener mListener;

    /**
     * Public backing list. setListData replaces the reference and refreshes, while edits made to
     * the list from outside need their own notify call.
     */
    public List<ReportRepairBean.DatasBean.RowsBean> mRepairBeans;

    public void setListData(List<ReportRepairBean.DatasBean.RowsBean> repairBeans) {
        mRepairBeans = repairBeans;
        notifyDataSetChanged();
    }

    @Override
    public ReportRepairViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is kept for colours, drawables, toasts and starting activities in
        // later binds and in initSubmit.
        mContext = parent.getContext();
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
            return new ReportRepairViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_report_item, parent, false);
        return new ReportRepairViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportRepairViewHolder holder, final int position) {
        // Placeholder rows have no report widgets to fill, so binding ends here for them.
        if (!isEmptyPosition(position)) {
            // The label and all three buttons are reset first because holders are recycled. A
            // status that matches no branch below then shows a blank label and no buttons.
            holder.report_dispatch_type.setText("");
            holder.report_keepHandle.setVisibility(View.GONE);
            holder.report_complete.setVisibility(View.GONE);
            holder.report_evaluate.setVisibility(View.GONE);
            if (mRepairBeans.size() > 0 && !TextUtils.isEmpty(mRepairBeans.get(position).getStatus())) {
                // Statuses 1 and 2 are shown as 待处理 (pending) in red, with no buttons.
                if (mRepairBeans.get(position).getStatus().equals("1") || mRepairBeans.get(position).getStatus().equals("2")) {
                    holder.report_dispatch_type.setText("待处理");
                    holder.report_dispatch_type.setTextColor(mContext.getColor(R.color.bg_red));
                    holder.report_keepHandle.setVisibility(View.GONE);
                    holder.report_complete.setVisibility(View.GONE);
                    holder.report_evaluate.setVisibility(View.GONE);
                }

                // Statuses 3, 4 and 5 are shown as 处理中 (in progress) in yellow. Only status 4 also
                // shows the continue-handling and confirm-complete buttons.
                if (mRepairBeans.get(position).getStatus().equals("3") || mRepairBeans.get(position).getStatus().equals("4") || mRepairBeans.get(position).getStatus().equals("5")) {
                    if (!TextUtils.isEmpty(mRepairBeans.get(position).getStatus())) {
                        holder.report_dispatch_type.setText("处理中");
                        holder.report_dispatch_type.setTextColor(mContext.getColor(R.color.font_yellow));
                        if (mRepairBeans.get(position).getStatus().equals("4")) {
                            holder.report_keepHandle.setVisibility(View.VISIBLE);
                            holder.report_complete.setVisibility(View.VISIBLE);
                            holder.report_evaluate.setVisibility(View.GONE);
                        } else {
                            holder.report_keepHandle.setVisibility(View.GONE);
                            holder.report_complete.setVisibility(View.GONE);
                            holder.report_evaluate.setVisibility(View.GONE);
                        }
                    }
                }

                // Statuses 7, 8, 9 and 13 are shown as 已完成 (completed) with the evaluate button
                // visible. Its text, background and colour depend on evalStatus.
                if (!TextUtils.isEmpty(mRepairBeans.get(position).getStatus()) && mRepairBeans.get(position).getStatus().equals("7") ||
                        mRepairBeans.get(position).getStatus().equals("8") ||
                        mRepairBeans.get(position).getStatus().equals("9") ||
                        mRepairBeans.get(position).getStatus().equals("13")) {
                    holder.report_dispatch_type.setText("已完成");
                    holder.report_dispatch_type.setTextColor(mContext.getColor(R.color.font_small_common));
                    // Only the exact value notEvaluated gives the yellow 去评价 (go evaluate) style.
                    // Any other evalStatus, null included, gives the grey 查看评价 (view evaluation)
                    // style.
                    if ("notEvaluated".equals(mRepairBeans.get(position).getEvalStatus())) {
                        holder.report_keepHandle.setVisibility(View.GONE);
                        holder.report_complete.setVisibility(View.GONE);
                        holder.report_evaluate.setVisibility(View.VISIBLE);
                        holder.report_evaluate.setText("去评价");
                        holder.report_evaluate.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_rectangle_small_yellow));
                        holder.report_evaluate.setTextColor(mContext.getColor(R.color.font_yellow));
                    } else {
                        holder.report_keepHandle.setVisibility(View.GONE);
                        holder.report_complete.setVisibility(View.GONE);
                        holder.report_evaluate.setVisibility(View.VISIBLE);
                        holder.report_evaluate.setText("查看评价");
                        holder.report_evaluate.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_rectangle_small_grey));
                        holder.report_evaluate.setTextColor(mContext.getColor(R.color.font_small_common));
                    }
                }

                // Status 6 is shown as 已关闭 (closed) in grey, with no buttons.
                if (!TextUtils.isEmpty(mRepairBeans.get(position).getStatus()) && mRepairBeans.get(position).getStatus().equals("6")) {
                    holder.report_dispatch_type.setText("已关闭");
                    holder.report_dispatch_type.setTextColor(mContext.getColor(R.color.font_small_common));
                    holder.report_keepHandle.setVisibility(View.GONE);
                    holder.report_complete.setVisibility(View.GONE);
                    holder.report_evaluate.setVisibility(View.GONE);
                }

                // Text fields are cleared when their value is missing, so a recycled row never
                // shows another report's data.
                if (!TextUtils.isEmpty(mRepairBeans.get(position).getEventCategoryName())) {
                    holder.report_type.setText(mRepairBeans.get(position).getEventCategoryName());
                } else {
                    holder.report_type.setText("");
                }
                if (mRepairBeans.get(position).getCreDate() != null) {
                    // creDate is divided by 1000, going from millisecond to second scale, and
                    // DataUtil.timeStamp2Date formats it with a null pattern argument.
                    holder.report_creation_time.setText(DataUtil.timeStamp2Date(String.valueOf(mRepairBeans.get(position).getCreDate() / 1000), null));
                } else {
                    holder.report_creation_time.setText("");
                }
                // Project and room names are joined with no separator, and only when both are
                // present.
                if (!TextUtils.isEmpty(mRepairBeans.get(position).getProjectName()) && !TextUtils.isEmpty(mRepairBeans.get(position).getRoomName())) {
                    holder.report_home_address.setText(mRepairBeans.get(position).getProjectName() + mRepairBeans.get(position).getRoomName());
                } else {
                    holder.report_home_address.setText("");
                }
                if (!TextUtils.isEmpty(mRepairBeans.get(position).getEventReportContent())) {
                    holder.report_details_content.setText(mRepairBeans.get(position).getEventReportContent());
                } else {
                    holder.report_details_content.setText("");
                }
                // The row click and the three button listeners capture the bound position. If the
                // list changes order without a refresh, a tap acts on whichever report now sits at
                // that index.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(position);
                    }
                });
            }

            // Continue-handling opens ReportContinueHandleActivity for this report's id. A blank
            // id makes the tap do nothing.
            holder.report_keepHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mRepairBeans.get(position).getId())) {
                        ReportContinueHandleActivity.startActivity(mContext, mRepairBeans.get(position).getId());
                    }
                }
            });

            // Confirm-complete sends this report's id to initSubmit. A blank id makes the tap do
            // nothing.
            holder.report_complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mRepairBeans.get(position).getId())) {
                        initSubmit(mRepairBeans.get(position).getId());
                    }
                }
            });

            // Both evalStatus values, evaluated and notEvaluated, open ServerEvaluateActivity with
            // the same id. Any other value, or a blank id, does nothing.
            holder.report_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否已评价
                    if (!TextUtils.isEmpty(mRepairBeans.get(position).getEvalStatus()) && mRepairBeans.get(position).getEvalStatus().equals("evaluated")) {
                        if (!TextUtils.isEmpty(mRepairBeans.get(position).getId())) {
                            ServerEvaluateActivity.startActivity(mContext, mRepairBeans.get(position).getId());
                        }
                    } else if (!TextUtils.isEmpty(mRepairBeans.get(position).getEvalStatus()) && mRepairBeans.get(position).getEvalStatus().equals("notEvaluated")) {
                        if (!TextUtils.isEmpty(mRepairBeans.get(position).getId())) {
                            ServerEvaluateActivity.startActivity(mContext, mRepairBeans.get(position).getId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the placeholder position maps to TYPE_EMPTY; every other position is a normal report
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        if (isEmptyPosition(position)) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 reports give 3. No reports with the placeholder on give 1, and no reports
        // with it off give 0. A null list counts as empty.
        int count = mRepairBeans != null ? mRepairBeans.size() : 0;
        if (count > 0) {
            return count;
        } else if (showEmptyView) {
            return 1;
        } else {
            return 0;
        }
    }

    public class ReportRepairViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView report_type;
        private AppCompatTextView report_home_address;
        private AppCompatTextView report_creation_time;
        private AppCompatTextView report_details_content;
        private AppCompatTextView report_dispatch_type;
        private AppCompatTextView report_evaluate;
        private AppCompatTextView report_keepHandle;
        private AppCompatTextView report_complete;

        public ReportRepairViewHolder(View itemView) {
            super(itemView);
            report_type = itemView.findViewById(R.id.report_type);
            report_evaluate = itemView.findViewById(R.id.report_evaluate);
            report_keepHandle = itemView.findViewById(R.id.report_keepHandle);
            report_complete = itemView.findViewById(R.id.report_complete);
            report_home_address = itemView.findViewById(R.id.report_home_address);
            report_creation_time = itemView.findViewById(R.id.report_creation_time);
            report_details_content = itemView.findViewById(R.id.report_details_content);
            report_dispatch_type = itemView.findViewById(R.id.report_dispatch_type);
        }
    }


    public boolean isEmptyPosition(int position) {
        int count = mRepairBeans != null ? mRepairBeans.size() : 0;
        // True only for index 0 while the placeholder is on and the list is null or empty.
        return position == 0 && showEmptyView && count == 0;
    }

    public void showEmptyView(boolean isShow) {
        // The list is refreshed only when the flag actually changes, so repeated calls with the
        // same value do not rebind rows.
        if (isShow != this.showEmptyView) {
            this.showEmptyView = isShow;
            notifyDataSetChanged();
        }
    }

    public boolean isShowEmptyView() {
        return this.showEmptyView;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback for a tap on a report row, given the row's adapter position.
     */
    public interface onItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * 请求接口
     */
    private void initSubmit(String id) {
        // Gson builds the JSON body from a map that carries the report id as eventOrderId and a
        // fixed confirmStatus of success.
        Map<String, String> confirmMap = new HashMap<>();
        confirmMap.put("eventOrderId", id);
        confirmMap.put("confirmStatus", "success");
        String json = new Gson().toJson(confirmMap);
        RequestBody requestConfirmBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The endpoint also takes photo parts. Confirming from the list attaches none, so an empty
        // list is sent.
        List<MultipartBody.Part> photoList = new ArrayList<MultipartBody.Part>();
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .confirmOrder(requestConfirmBody, photoList).enqueue(new Callback<ConfirmOrderBean>() {
            @Override
            public void onResponse(Call<ConfirmOrderBean> call, Response<ConfirmOrderBean> response) {
                // Non-2xx responses and empty bodies end without any message. Otherwise the body's
                // code picks one of three paths.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A code equal to Constant.CODE shows the server message and posts the
                        // String event "success" on the default EventBus for any subscriber.
                        if (response.body().getCode().equals(Constant.CODE)) {
                            ToastUtil.instance().show(mContext, response.body().getMsg());
                            EventBus.getDefault().post("success");
                        } else if (response.body().getCode().equals("999")) {
                            LogOutCleanUpUtils.getInstance().cleanUp();
                            LoginActivity.startActivity(MyApplication.getContext());
                        } else {
                            // Any other code only shows the server's message.
                            ToastUtil.instance().show(mContext, response.body().getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ConfirmOrderBean> call, Throwable t) {
            }
        });

    }

}
