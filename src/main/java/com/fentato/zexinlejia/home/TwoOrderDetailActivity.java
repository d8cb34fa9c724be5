/*
 * Shows the detail of one paid order. The caller passes an order number through startActivity, and
 * initViews reads it back from the intent, hides the order-info block and binds an empty list to
 * the RecyclerView. initDate then sends a JSON query built from the stored resident id, the stored
 * project id and that order number. The success callback fills in the price, number, order time
 * and payment time, reveals the info block and appends the returned line items to the list the
 * adapter shares. A failed request leaves the block hidden and the list empty.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.home.adapter.TwoOrderDetailAdapter;
import com.fentato.zexinlejia.home.bean.PayPaidSeeDetailBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TwoOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView order_detail_back;
    private AppCompatTextView order_detail_total_money;
    private ConstraintLayout order_detail_info_group;
    private AppCompatTextView order_detail_number;
    private AppCompatTextView order_detail_place_time;
    private AppCompatTextView order_detail_pay_type;
    private AppCompatTextView order_detail_pay_time;
    private RecyclerView order_detail_rv;
    private Context mContext;
    private TwoOrderDetailAdapter detailAdapter;
    /**
     * Backing list handed to the adapter in initViews and filled later by the success callback, so
     * the screen shows no rows until a response arrives.
     */
    private ArrayList<PayPaidSeeDetailBean.DetailListBean> detailList = new ArrayList<>();
    private String orderNo;

    /**
     * Stores the order number under the extra key "orderNo", the same key initViews reads it back
     * with, so the two strings must stay in step.
     */
    public static void startActivity(Context context, String orderNo) {
        Intent intent = new Intent();
        intent.setClass(context, TwoOrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        orderNo = getIntent().getStringExtra("orderNo");
        order_detail_back = findViewById(R.id.order_detail_back);
        order_detail_back.setOnClickListener(this);
        order_detail_total_money = findViewById(R.id.order_detail_total_money);
        order_detail_info_group = findViewById(R.id.order_detail_info_group);
        // Kept hidden until a non-null payload arrives, so the order fields are never shown empty
        // while the request is pending or after it fails.
        order_detail_info_group.setVisibility(View.GONE);
        order_detail_number = findViewById(R.id.order_detail_number);
        order_detail_place_time = findViewById(R.id.order_detail_place_time);
        order_detail_pay_type = findViewById(R.id.order_detail_pay_type);
        order_detail_pay_time = findViewById(R.id.order_detail_pay_time);
        order_detail_rv = findViewById(R.id.order_detail_rv);
        detailAdapter = new TwoOrderDetailAdapter(getContext(), R.layout.activity_orderdetail_item, detailList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        order_detail_rv.setLayoutManager(manager);
        order_detail_rv.setAdapter(detailAdapter);
        detailAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initDate() {
        initDataList();
    }

    @Override
    protected BasePresenter setPresenter() {
        // An anonymous BasePresenter with no overrides; this screen makes its request directly
        // instead of through a presenter.
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.order_detail_back) {
            finish();
        }
    }

    /**
     * Serializes the resident id, project id and order number into a JSON body and enqueues the
     * call. The result is handled asynchronously in the callback, and orderNo must already have
     * been read in initViews.
     */
    private void initDataList() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The resident id is taken from the stored "userId" preference.
        hashMap.put("residentId", SPrefUtils.get(getContext(), "userId"));
        hashMap.put("projectId", SPrefUtils.get(getContext(), "projectId"));
        hashMap.put("orderNo", orderNo);
        String json = new Gson().toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryPayOrderDetailApp(body).enqueue(
                new ZXCustomCallback<ZXCustomBean<PayPaidSeeDetailBean>>() {
                    @Override
                    protected void success(ZXCustomBean<PayPaidSeeDetailBean> data) {
                        PayPaidSeeDetailBean datas = data.getDatas();
                        // A null payload is ignored: the info block stays hidden and no items are
                        // added.
                        if (datas != null) {
                            order_detail_info_group.setVisibility(View.VISIBLE);
                            // Each field is set only when the server value is non-empty; otherwise
                            // the view keeps the text from the layout. For example, a price of
                            // "35.00" makes the total read "￥35.00".
                            if (!TextUtils.isEmpty(datas.getOrder_price())) {
                                order_detail_total_money.setText("￥" + datas.getOrder_price());
                            }
                            if (!TextUtils.isEmpty(datas.getOrder_no())) {
                                order_detail_number.setText(datas.getOrder_no());
                            }
                            if (!TextUtils.isEmpty(datas.getSc_order_time())) {
                                order_detail_place_time.setText(datas.getSc_order_time());
                            }
                            if (!TextUtils.isEmpty(datas.getQr_zhifu_time())) {
                                order_detail_pay_time.setText(datas.getQr_zhifu_time());
                            }
                            // The payment method is a fixed label, not a value taken from the
                            // response.
                            order_detail_pay_type.setText("微信支付");
                            if (datas.getDetailList() != null) {
                                if (datas.getDetailList().size() > 0) {
                                    // Items are appended to whatever the list already holds, not
                                    // swapped in. A null or empty item list leaves the adapter
                                    // untouched.
                                    detailList.addAll(datas.getDetailList());
                                    detailAdapter.setNewData(detailList);
                                }
                            }

                        }
                    }

                    // Nothing happens on failure, so the screen stays in its initial state with no
                    // message.
                    @Override
                    protected void failed(String errMsg) {
                    }
                });
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_detail;
    }

}
