/*
 * Lists paid orders one per row, showing order number, item name, payment time and price. Taps on
 * the see-detail button go through the base adapter's child-click listener.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.bean.PaidSeeDetailBean;

import java.util.List;

/**
 * 物业费用二级绑订单Adapter
 */

public class PropertyPayTwoAdapter extends BaseQuickAdapter<PaidSeeDetailBean, BaseViewHolder> {

    public PropertyPayTwoAdapter(Context context, int layoutResId, @Nullable List<PaidSeeDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, PaidSeeDetailBean datasBean) {
        // All four fields are set without empty checks. The order number gets the prefix 订单号
        // (order number) and the price gets the ￥ yuan sign.
        baseViewHolder.setText(R.id.property_pay_two_order_number, "订单号：" + datasBean.getOrder_no());
        baseViewHolder.setText(R.id.property_pay_two_order_name, datasBean.getItem_name());
        baseViewHolder.setText(R.id.property_pay_two_order_time, datasBean.getQr_zhifu_time());
        baseViewHolder.setText(R.id.property_pay_two_order_money, "￥" + datasBean.getOrder_price());

        baseViewHolder.addOnClickListener(R.id.property_pay_two_see_detail);

    }

}
