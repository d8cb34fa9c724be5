/*
 * Shows the amount due for a set of pending bills and starts a WeChat payment for the rows the
 * user has selected. startActivity packs the order number, the amount string and the bill list
 * into the intent, and initViews reads them back into fields that the click handlers use.
 * Confirming payment first checks the installed WeChat's API level. initToPay then joins the
 * selected rows' project ids (deduplicated, comma-separated) and ids ('#'-separated) into a JSON
 * body and sends it through queryToPay. On success the returned order number is saved to
 * preferences under OrderQuery, and the response's signing fields go into a PayReq sent through
 * the app-wide WeChat API.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.OrderNoBean;
import com.fentato.zexinlejia.home.bean.StayPayBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 支付界面
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView order_pay_back, order_pay_confirm_pay;
    private AppCompatTextView order_pay_detail, order_pay_total_money;
    private Context mContext;
    /**
     * These three strings and the two lists below are rebuilt on every payment attempt; initToPay
     * clears them before filling them, so a second tap does not append to the previous request.
     */
    private String projectid = "";
    private String totalNumber = "";
    private String strIds = "";
    private List<String> listString = new ArrayList<>();
    private List<String> idsList = new ArrayList<>();
    private String orderNo, number;
    /**
     * Bills passed in by startActivity; only rows whose isSelect() is true take part in payment.
     */
    private ArrayList<StayPayBean.RowsBean> mListData;
    private LoadingDailog mDialog;

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    /**
     * initViews reads the extras back under the same keys; the list travels as a Serializable, so
     * its row type must stay serializable.
     */
    public static void startActivity(Context context, String orderNo, String number, ArrayList<StayPayBean.RowsBean> mListData) {
        Intent intent = new Intent();
        intent.setClass(context, PayOrderActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("number", number);
        Bundle bundle = new Bundle();
        bundle.putSerializable("stayPayBean", mListData);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Shown while the pay request is in flight; the back key can cancel it, but a touch
        // outside cannot.
        mDialog = new LoadingDailog.Builder(getContext())
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        orderNo = getIntent().getStringExtra("orderNo");
        number = getIntent().getStringExtra("number");
        // Precondition: the intent must carry extras, which startActivity always supplies through
        // its bundle.
        mListData = (ArrayList<StayPayBean.RowsBean>) getIntent().getExtras().getSerializable("stayPayBean");
        order_pay_detail = findViewById(R.id.order_pay_detail);
        order_pay_detail.setOnClickListener(this);
        order_pay_back = findViewById(R.id.order_pay_back);
        order_pay_back.setOnClickListener(this);
        order_pay_total_money = findViewById(R.id.order_pay_total_money);
        // The amount is shown as given with a yuan sign in front; an empty or missing amount
        // leaves the layout's default text.
        if (!TextUtils.isEmpty(number)) {
            order_pay_total_money.setText("￥" + number);
        }
        order_pay_confirm_pay = findViewById(R.id.order_pay_confirm_pay);
        order_pay_confirm_pay.setOnClickListener(this);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_pay_back:
                finish();
                break;
            case R.id.order_pay_confirm_pay:
                // With no bills the tap does nothing, not even a message.
                if (mListData != null && mListData.size() > 0) {
                    //发起微信支付，先检查微信版本是否支持支付
                    boolean isPaySupported = MyApplication.mWxApi.getWXAppSupportAPI() >= 570425345;
                    // Below the required WeChat API level only a toast is shown, and nothing is
                    // sent to the server.
                    if (isPaySupported) {
                        initToPay();
                    } else {
                        Toast.makeText(PayOrderActivity.this, "请安装最新版微信", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.order_pay_detail:
                // The detail screen needs the order number; without one the tap is ignored.
                if (!TextUtils.isEmpty(orderNo)) {
                    TwoOrderDetailActivity.startActivity(getContext(), orderNo);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Copies the server-provided prepay fields one to one into a PayReq; sendReq hands it to
     * WeChat, and this method returns without waiting for a payment result.
     */
    private void postWXpay(OrderNoBean wxPayBean) {
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WX_APP_ID";//微信开放平台应用ID
        payReq.partnerId = wxPayBean.getPartnerId();//微信支付分配的商户号
        payReq.prepayId = wxPayBean.getPrepayId();//预支付订单号
        payReq.nonceStr = wxPayBean.getNonceStr();//随机字符串
        payReq.timeStamp = wxPayBean.getTimeStamp();//时间戳
        payReq.packageValue = wxPayBean.getPackageX();//扩展字段
        payReq.sign = wxPayBean.getSign();//签名
        MyApplication.mWxApi.sendReq(payReq);
    }

    /**
     * 发起支付
     */
    private void initToPay() {
        // The dialog stays up until one of the two callbacks below dismisses it.
        mDialog.show();
        projectid = "";
        strIds = "";
        listString.clear();
        idsList.clear();
        Map<String, Object> map = new HashMap<>();
        // Example: rows A (selected, projectId p1, ids 1), B (selected, p1, 2) and C (not
        // selected, p2, 3) give listString [p1, p1] and idsList [1, 2]; blank values are skipped.
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).isSelect()) {
                if (!TextUtils.isEmpty(mListData.get(i).getProjectId())) {
                    listString.add(mListData.get(i).getProjectId());
                }
                if (!TextUtils.isEmpty(mListData.get(i).getIds())) {
                    idsList.add(mListData.get(i).getIds());
                }
            }
        }
        //去掉 projectId 中重复值
        if (removeDuplicate(listString).size() > 0) {
            // removeDuplicate rewrites listString in place, so every call after the first returns
            // the same deduplicated list; [p1, p1, p2] becomes [p1, p2] and projectid becomes
            // "p1,p2".
            for (int i = 0; i < removeDuplicate(listString).size(); i++) {
                if (i == 0) {
                    //把集合中的元素添加给字符串变量并用逗号分隔
                    projectid = removeDuplicate(listString).get(i);
                } else {
                    //从第二个位置遍历，遍历到最后一位
                    projectid += "," + removeDuplicate(listString).get(i);
                }
            }
        }
        //拼接选中订单的 ids
        if (idsList.size() > 0) {
            // The ids are not deduplicated; [1, 2] joins to "1#2", and with no selected ids strIds
            // stays empty.
            for (int i = 0; i < idsList.size(); i++) {
                if (i == 0) {
                    //把集合中的元素添加给字符串变量并用#分隔
                    strIds = idsList.get(i);
                } else {
                    //从第二个位置遍历，遍历到最后一位
                    strIds += "#" + idsList.get(i);
                }
            }
        }
        Log.i("cjm666", projectid);
        Log.i("cjm666", totalNumber);
        Log.i("cjm666", strIds+"");
        // Every value is sent even when empty; residentId comes from the stored userId, and
        // orderPrice is the same amount string shown on screen.
        map.put("projectId", projectid);
        map.put("residentId", SPrefUtils.get(getContext(), "userId"));
        map.put("orderPrice", number);
        map.put("orderRoom", strIds);
        map.put("payment_way", "3");
        map.put("orderNo", orderNo);
        Gson mGson = new Gson();//实例化Gson
        String postJson = mGson.toJson(map);
        // The map is serialized with Gson and posted as a UTF-8 JSON body.
        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryToPay(stringBody).enqueue(new ZXCustomCallback<ZXCustomBean<OrderNoBean>>() {

            @Override
            protected void success(ZXCustomBean<OrderNoBean> data) {
                // The returned order number is stored under OrderQuery before WeChat is launched,
                // so it is saved even if the payment is then abandoned; data.getDatas() must be
                // non-null here.
                mDialog.dismiss();
                OrderNoBean wxPayBean = data.getDatas();
                String queryOrderNo = wxPayBean.getOrderNo();
                SPrefUtils.put(getContext(), "OrderQuery", queryOrderNo);
                postWXpay(data.getDatas());
            }

            @Override
            protected void failed(String errMsg) {
                // On failure the error message is shown and no payment is started.
                ToastUtil.instance().show(PayOrderActivity.this.getContext(), errMsg);
                mDialog.dismiss();
            }
        });
    }

    //去重
    public static List<String> removeDuplicate(List<String> list) {
        Set set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }
}
