/*
 * Binds each row of the repair record list. Text fields come straight from the row bean, and the
 * process-history entry supplies the user line and its time. The state code decides which of the
 * reminder, cancel and evaluate buttons are visible and which state icon is shown. Clicks on the
 * three buttons are registered on the holder, so the host receives them through the adapter's
 * item-child click listener. Rows whose source is "S018" hide the whole button group and the state
 * icon, whatever their state.
 */
package com.fentato.zexinlejia.home.qdadapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.qdbean.QDReportRecordBean;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.List;

/**
 * 维动报修记录
 */

public class QDReportRecordAdapter extends BaseQuickAdapter<QDReportRecordBean.RowsBean, BaseViewHolder> {
    /**
     * Set only by the (Context, int) constructor, which convert relies on for the text colors of
     * state "4" rows. The (int, List) constructor leaves it null.
     */
    private Context mContext;

    public QDReportRecordAdapter(int layoutResId, List<QDReportRecordBean.RowsBean> data) {
        super(layoutResId, data);
    }


    public QDReportRecordAdapter(Context mContext, int layoutResId) {
        super(layoutResId);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QDReportRecordBean.RowsBean qdReportRecordBean) {
        //报修类型
        if (qdReportRecordBean.getSourceName() != null) {
            baseViewHolder.setText(R.id.qd_record_time, qdReportRecordBean.getSourceName());
        }
        //工单号
        if (qdReportRecordBean.getCode() != null) {
            baseViewHolder.setText(R.id.qd_record_order_number, qdReportRecordBean.getCode());
        }
        //地址
        if (qdReportRecordBean.getInformAddress() != null) {
            baseViewHolder.setText(R.id.qd_record_room, qdReportRecordBean.getInformAddress());
        }
        //时间
        if (qdReportRecordBean.getInformTime() != null) {
            baseViewHolder.setText(R.id.qd_record_time, qdReportRecordBean.getInformTime());
        }
        //描述
        if (qdReportRecordBean.getMemo() != null) {
            baseViewHolder.setText(R.id.qd_record_describe, qdReportRecordBean.getMemo());
        }
        //用户+
        if (qdReportRecordBean.getWorkOrderProcessHistoryDTO() != null && qdReportRecordBean.getWorkOrderProcessHistoryDTO().getContent() != null) {
            // The user line needs both a process-history entry and its content; otherwise the text
            // is not set.
            baseViewHolder.setText(R.id.qd_record_user, qdReportRecordBean.getWorkOrderProcessHistoryDTO().getContent());
        }
        //用户时间+
        String uTimer="";
        if(qdReportRecordBean.getWorkOrderProcessHistoryDTO() !=null && qdReportRecordBean.getWorkOrderProcessHistoryDTO().getCreateTime()!=null){
            // Without a process entry or a createTime, uTimer stays empty. Otherwise the value is
            // divided by 1000 with integer division, e.g. "2500" becomes "2".
            uTimer = "" + Long.valueOf(qdReportRecordBean.getWorkOrderProcessHistoryDTO().getCreateTime()) / 1000;
        }
        // Unlike the fields above, this text is set on every bind, not only when a value exists.
        baseViewHolder.setText(R.id.qd_record_user_time, DataUtil.timeStamp2Date(uTimer,"yyyy-MM-dd HH:mm"));
        //添加点击
        baseViewHolder.addOnClickListener(R.id.qd_record_btn_reminder);
        baseViewHolder.addOnClickListener(R.id.qd_record_btn_cancel);
        baseViewHolder.addOnClickListener(R.id.qd_record_btn_evaluate);
        //状态标识
        AppCompatImageView orderState = baseViewHolder.getView(R.id.qd_record_order_state);
        //催单按钮
        AppCompatTextView btn_reminder = baseViewHolder.getView(R.id.qd_record_btn_reminder);
        //取消
        AppCompatTextView btn_cancel = baseViewHolder.getView(R.id.qd_record_btn_cancel);
        //评价
        AppCompatTextView btn_evaluate = baseViewHolder.getView(R.id.qd_record_btn_evaluate);


        //判断状态
        if (qdReportRecordBean.getState() != null) {
            //响应中
            if (qdReportRecordBean.getState().equals("0")) {
                // Each state is tested in its own if rather than an else chain, and the codes are
                // distinct, so at most one branch runs. A null state, or a code other than "0" to
                // "5", sets neither the buttons nor the icon.
                btn_cancel.setVisibility(View.VISIBLE);
                btn_reminder.setVisibility(View.VISIBLE);
                btn_evaluate.setVisibility(View.GONE);
                orderState.setImageResource(R.drawable.qd_in_response);
            }
            //服务中
            if (qdReportRecordBean.getState().equals("2") ) {
                // State "2" keeps only the reminder button visible.
                btn_cancel.setVisibility(View.GONE);
                btn_reminder.setVisibility(View.VISIBLE);
                btn_evaluate.setVisibility(View.GONE);
                orderState.setImageResource(R.drawable.qd_in_service);
            }
            //挂起中/已过期
            if (qdReportRecordBean.getState().equals("1")||qdReportRecordBean.getState().equals("3")) {
                // States "1" and "3" share one branch: only cancel stays visible, and the icon is
                // the same one state "2" uses.
                btn_cancel.setVisibility(View.VISIBLE);
                btn_reminder.setVisibility(View.GONE);
                btn_evaluate.setVisibility(View.GONE);
                orderState.setImageResource(R.drawable.qd_in_service);
            }
            //已完成
            if (qdReportRecordBean.getState().equals("4")) {
                btn_cancel.setVisibility(View.GONE);
                btn_reminder.setVisibility(View.GONE);
                btn_evaluate.setVisibility(View.VISIBLE);
                //判断当前是否评价
                if (qdReportRecordBean.getEvaluate()!=null&&qdReportRecordBean.getEvaluate()) {
                    // getEvaluate() is a Boolean, and null counts as not yet evaluated, so it
                    // takes the else branch.
                    orderState.setImageResource(R.drawable.qd_evaluated);
                    btn_evaluate.setText("查看评价");
                    btn_evaluate.setBackgroundResource(R.drawable.bg_yellow_20);
                    // Reads mContext, so finished rows need the adapter built with the Context
                    // constructor.
                    btn_evaluate.setTextColor(mContext.getResources().getColor(R.color.font_yellow));
                } else {
                    orderState.setImageResource(R.drawable.qd_stay_evaluated);
                    btn_evaluate.setText("立即评价");
                    btn_evaluate.setBackgroundResource(R.drawable.bg_yellow2_20);
                    btn_evaluate.setTextColor(mContext.getResources().getColor(R.color.font_white));
                }
            }
            //已取消
            if (qdReportRecordBean.getState().equals("5")) {
                // State "5" hides all three buttons.
                btn_cancel.setVisibility(View.GONE);
                btn_reminder.setVisibility(View.GONE);
                btn_evaluate.setVisibility(View.GONE);
                orderState.setImageResource(R.drawable.qd_cancel);
            }
        }

        //判断是否为住维宝数据
        LinearLayoutCompat btn_group = baseViewHolder.getView(R.id.qd_record_btn_group);
        // This check runs after the state branches and can hide what they showed. A null source
        // counts as other data, so the buttons and icon stay visible.
        if (qdReportRecordBean.getSource() != null && qdReportRecordBean.getSource().equals("S018")) {
            btn_group.setVisibility(View.GONE);
            orderState.setVisibility(View.GONE);
        } else {
            btn_group.setVisibility(View.VISIBLE);
            orderState.setVisibility(View.VISIBLE);
        }
    }

}
