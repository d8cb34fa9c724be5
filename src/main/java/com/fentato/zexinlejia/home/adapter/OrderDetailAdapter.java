/*
 * Binds each order detail entry to one list row, copying item name, amount, received amount, room
 * name and bill date as text into their views. The base adapter inflates the layout id passed in
 * and calls convert once for each row as it is shown.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.bean.PaidSeeDetailBean;

import java.util.List;

/**
 * 订单详情adapter
 */

public class OrderDetailAdapter extends BaseQuickAdapter<PaidSeeDetailBean.DetailListBean, BaseViewHolder> {

    /**
     * The Context argument is not stored; only the layout id and the backing list go to the base
     * adapter, which holds the list.
     */
    public OrderDetailAdapter(Context context, int layoutResId, @Nullable List<PaidSeeDetailBean.DetailListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, PaidSeeDetailBean.DetailListBean detailListBean) {
        // Each field is written only when it is non-empty, so a blank field leaves whatever text
        // the view already holds.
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
