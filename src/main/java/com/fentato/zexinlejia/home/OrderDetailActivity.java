/*
 * Shows one order that is passed in the Intent as a serializable PaidSeeDetailBean, with its
 * total, number, order and payment times, and its item rows, and lets the user ask for a refund or
 * a receipt. startActivity stores the order under the key "detailList" and initViews reads it back
 * under the same key before filling the views. The refund and receipt buttons both open
 * AskRefundActivity with the same order and a title string that marks which request it is. The
 * back button just finishes the activity.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.home.adapter.OrderDetailAdapter;
import com.fentato.zexinlejia.home.bean.PaidSeeDetailBean;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView order_detail_back;
    /**
     * Order read from the launching Intent. When it is null, the item list and the text views keep
     * their layout defaults.
     */
    private PaidSeeDetailBean detailList;
    private AppCompatTextView order_detail_total_money,
            order_detail_number,
            order_detail_place_time,
            order_detail_pay_type,
            order_detail_pay_time;
    private RecyclerView order_detail_rv;
    private OrderDetailAdapter detailAdapter;
    private AppCompatTextView order_detail_ask_bill_tv, order_detail_apply_refund_tv;
    private Context mContext;

    /**
     * The activity must be launched through this method, because initViews reads the extras bundle
     * directly and expects the order under "detailList".
     */
    public static void startActivity(Context context, PaidSeeDetailBean entity) {
        Intent intent = new Intent();
        intent.setClass(context, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailList", entity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        detailList = (PaidSeeDetailBean) getIntent().getExtras().getSerializable("detailList");
        order_detail_back = findViewById(R.id.order_detail_back);
        order_detail_back.setOnClickListener(this);
        order_detail_total_money = findViewById(R.id.order_detail_total_money);
        order_detail_number = findViewById(R.id.order_detail_number);
        order_detail_place_time = findViewById(R.id.order_detail_place_time);
        order_detail_pay_type = findViewById(R.id.order_detail_pay_type);
        order_detail_pay_time = findViewById(R.id.order_detail_pay_time);
        order_detail_rv = findViewById(R.id.order_detail_rv);
        // The adapter is built only when both the order and its detail rows are present. Otherwise
        // the RecyclerView is given a null adapter and shows no rows.
        if (null != detailList) {
            if (null != detailList.getDetailList()) {
                detailAdapter = new OrderDetailAdapter(getContext(), R.layout.activity_orderdetail_item,
                        detailList.getDetailList());
            }
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        order_detail_rv.setLayoutManager(manager);
        order_detail_rv.setAdapter(detailAdapter);
        if (detailAdapter != null) {
            detailAdapter.notifyDataSetChanged();
        }

        if (null != detailList) {
            // Each text is set only when its value is non-empty, so a missing value leaves that
            // view's layout text in place.
            if (!TextUtils.isEmpty(detailList.getOrder_price())) {
                // The price is shown with a leading "￥", so "128.00" is displayed as "￥128.00".
                order_detail_total_money.setText("￥" + detailList.getOrder_price());
            }
            if (!TextUtils.isEmpty(detailList.getOrder_no())) {
                order_detail_number.setText(detailList.getOrder_no());
            }
            if (!TextUtils.isEmpty(detailList.getSc_order_time())) {
                order_detail_place_time.setText(detailList.getSc_order_time());
            }
            if (!TextUtils.isEmpty(detailList.getQr_zhifu_time())) {
                order_detail_pay_time.setText(detailList.getQr_zhifu_time());
            }
            // A fixed label that is written for every order, whatever the order's own data holds.
            order_detail_pay_type.setText("微信支付");

        }
        order_detail_ask_bill_tv = findViewById(R.id.order_detail_ask_bill_tv);
        order_detail_ask_bill_tv.setOnClickListener(this);
        order_detail_apply_refund_tv = findViewById(R.id.order_detail_apply_refund_tv);
        order_detail_apply_refund_tv.setOnClickListener(this);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        // Both request buttons pass the same order and differ only in the title string given as
        // the third argument to AskRefundActivity.startActivity.
        switch (v.getId()) {
            case R.id.order_detail_apply_refund_tv:
                AskRefundActivity.startActivity(getContext(), detailList, "申请退款");
                break;
            case R.id.order_detail_ask_bill_tv:
                AskRefundActivity.startActivity(getContext(), detailList, "索要票据");
                break;
            case R.id.order_detail_back:
                finish();
                break;
        }
    }
}
