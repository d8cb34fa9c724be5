/*
 * Binds bill detail entries to a five-field row showing item name, amount, received amount, room
 * name and bill date. Each value is written only when it is non-empty, so an empty field leaves a
 * recycled row showing its earlier text.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.bean.PayPaidSeeDetailBean;

import java.util.List;

public class TwoOrderDetailAdapter extends BaseQuickAdapter<PayPaidSeeDetailBean.DetailListBean, BaseViewHolder> {

    public TwoOrderDetailAdapter(Context context, int layoutId, List<PayPaidSeeDetailBean.DetailListBean> data) {
        // The base adapter inflates layoutId for each row and binds the given list.
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PayPaidSeeDetailBean.DetailListBean detailListBean) {
        // Values are shown exactly as the bean returns them, with no number or date formatting.
        // Each text view is skipped when its value is null or empty.
        if (!TextUtils.isEmpty(detailListBean.getItemName())) {
            baseViewHolder.setText(R.id.order_detail_item_name, detailListBean.getItemName());
        }
        if (!TextUtils.isEmpty(detailListBean.getAmount())) {
            baseViewHolder.setText(R.id.order_detail_item_number, detailListBean.getAmount());
        }
        if (!TextUtils.isEmpty(detailListBean.getReceivAmount())) {
            baseViewHolder.setText(R.id.order_detail_item_received, detailListBean.getReceivAmount());
        }
        if (!TextUtils.isEmpty(detailListBean.getRoomName())) {
            baseViewHolder.setText(R.id.order_detail_item_room_number, detailListBean.getRoomName());
        }
        if (!TextUtils.isEmpty(detailListBean.getBillDate())) {
            baseViewHolder.setText(R.id.order_detail_item_time, detailListBean.getBillDate());
        }
    }
}
