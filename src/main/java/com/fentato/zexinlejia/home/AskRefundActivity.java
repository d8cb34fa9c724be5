/*
 * Shows the refund or receipt instructions for a paid item and lets the user dial the property's
 * phone. The caller passes a PaidSeeDetailBean and a label, diverge, that also becomes the page
 * title. Only the first phone entry is used: its refund remarks appear when diverge is "申请退款", and
 * its bill remarks when it is "索要票据". Tapping the phone row asks for a permission through
 * PermissionX and then opens the dialler.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.PaidSeeDetailBean;

import java.util.List;

public class AskRefundActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView visitor_passage_back;
    private ConstraintLayout ask_refund_phone_group;
    private PaidSeeDetailBean detailList;
    private String diverge;
    private AppCompatTextView ask_refund_content_tv;
    private List<PaidSeeDetailBean.ProPhoneBean> proPhone;
    private AppCompatTextView ask_refund_phone_tv;
    private AppCompatTextView ask_refund_title_tv;

    /**
     * The keys "proPhoneBean" and "diverge" must match what initViews reads from the extras.
     */
    public static void startActivity(Context context, PaidSeeDetailBean detailList, String diverge) {
        Intent intent = new Intent();
        intent.setClass(context, AskRefundActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("proPhoneBean", detailList);
        bundle.putString("diverge", diverge);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.ask_refund_activity;
    }

    @Override
    protected void initViews() {
        Bundle extras = getIntent().getExtras();
        detailList = (PaidSeeDetailBean) extras.getSerializable("proPhoneBean");
        diverge = extras.getString("diverge");
        ask_refund_content_tv = findViewById(R.id.ask_refund_content_tv);
        ask_refund_phone_tv = findViewById(R.id.ask_refund_phone_tv);
        // proPhone stays null when the bean or its list is missing or empty, which onClick checks
        // before dialling.
        if (detailList != null) {
            if (detailList.getProPhone() != null && detailList.getProPhone().size() > 0) {
                proPhone = detailList.getProPhone();
                // A label matching neither string leaves the content text as set in the layout.
                if (proPhone.get(0).getRefundRemarks() != null && diverge.equals("申请退款")) {
                    ask_refund_content_tv.setText(proPhone.get(0).getRefundRemarks());
                }
                if (proPhone.get(0).getBillRemarks() != null && diverge.equals("索要票据")) {
                    ask_refund_content_tv.setText(proPhone.get(0).getBillRemarks());
                }
                // The phone shown here is the same first-entry number that a tap on the phone row
                // dials.
                if (proPhone.get(0).getProjectPhone() != null) {
                    ask_refund_phone_tv.setText(proPhone.get(0).getProjectPhone());
                }
            }
        }
        visitor_passage_back = findViewById(R.id.visitor_passage_back);
        visitor_passage_back.setOnClickListener(this);
        ask_refund_phone_group = findViewById(R.id.ask_refund_phone_group);
        ask_refund_phone_group.setOnClickListener(this);
        ask_refund_title_tv = findViewById(R.id.ask_refund_title_tv);
        ask_refund_title_tv.setText(diverge);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visitor_passage_back:
                finish();
                break;
            case R.id.ask_refund_phone_group:
                // Repeats the first-entry guards from initViews, so a tap does nothing when no
                // phone number was supplied.
                if (proPhone != null && !proPhone.isEmpty() && proPhone.get(0).getProjectPhone() != null) {
                    callPhone(proPhone.get(0).getProjectPhone());
                }
                break;
        }
    }

    /*
     * 申请读取手机的权限
     * */
    private void callPhone(final String phone) {
        PermissionX.init(this)
                .permissions(android.Manifest.permission.READ_PHONE_STATE)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            Uri uri = Uri.parse("tel:" + phone);
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(uri);
                            getContext().startActivity(intent);
                        } else {
                            ToastUtil.instance().show(getContext(), "您拒绝了如下权限" + deniedList);
                        }
                    }
                });
    }
}
