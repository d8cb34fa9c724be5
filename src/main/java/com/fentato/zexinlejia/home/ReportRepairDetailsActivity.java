/*
 * Shows one repair report, looked up by the id extra, and lets the user dial its handler or open
 * the pending-details screen for the same id. initViews reads the id and binds the views and the
 * loading dialog. initDate uses both, so it depends on initViews having run: it posts the id to
 * queryReportEvolve with Retrofit and fills the views from the reply. The dialog is shown before
 * the call and dismissed in both callbacks. Tapping the phone text runs a PermissionX request and,
 * once it is granted, opens the dialer with whatever that text holds.
 */
package com.fentato.zexinlejia.home;

import com.fentato.zexinlejia.common.Constant;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.ReportRepairDetailsAdapter;
import com.fentato.zexinlejia.home.bean.ReportEvolveBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.DataUtil;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportRepairDetailsActivity extends BaseActivity implements View.OnClickListener {

    private String id;
    private AppCompatImageView report_details_back;
    private AppCompatTextView report_details_oddNumber_Tv;
    private AppCompatTextView report_details_homeAddress_Tv;
    private AppCompatTextView report_details_type_Tv;
    private AppCompatTextView report_details_creation_time_Tv;
    private AppCompatTextView report_details_handler_Tv;
    private AppCompatTextView report_details_call_phone_Tv;
    private AppCompatTextView report_details_info_Tv;
    private RecyclerView report_details_rv;
    private ReportRepairDetailsAdapter detailsAdapter;
    private LoadingDailog mDialog;

    /**
     * Puts the id under the "id" key, which initViews reads back with getStringExtra.
     */
    public static void startActivity(Context context,String id) {
        Intent intent = new Intent();
        intent.setClass(context, ReportRepairDetailsActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }
    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_report_details;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.report_details_back:
                finish();
                break;
            case R.id.report_details_call_phone_Tv:
                // The number is read from the view, not from the response, so before a reply sets
                // it the layout's own text is used.
                String phoneNumber= report_details_call_phone_Tv.getText().toString().trim();
                applyPermission(phoneNumber);
                break;
            case R.id.report_details_info_Tv:
                // Forwards the same id, with "reportPendingDetails" as the second argument.
                ReportPendingDetailsActivity.startActivity(getContext(),id,"reportPendingDetails");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // Back can cancel the dialog, but a tap outside it cannot; initDate shows it and both
        // Retrofit callbacks dismiss it.
        mDialog = new LoadingDailog.Builder(ReportRepairDetailsActivity.this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        // A missing extra leaves id null; the HashMap in initDate accepts that value.
        id=getIntent().getStringExtra("id");
        report_details_back=findViewById(R.id.report_details_back);
        report_details_back.setOnClickListener(this);
        report_details_rv=findViewById(R.id.report_details_rv);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        // The adapter is attached to the RecyclerView only in onResponse, once there are process
        // records to show.
        detailsAdapter=new ReportRepairDetailsAdapter();
        report_details_rv.setLayoutManager(layoutManager);
        report_details_oddNumber_Tv=findViewById(R.id.report_details_oddNumber_Tv);
        report_details_homeAddress_Tv=findViewById(R.id.report_details_homeAddress_Tv);
        report_details_type_Tv=findViewById(R.id.report_details_type_Tv);
        report_details_creation_time_Tv=findViewById(R.id.report_details_creation_time_Tv);
        report_details_handler_Tv=findViewById(R.id.report_details_handler_Tv);
        report_details_call_phone_Tv=findViewById(R.id.report_details_call_phone_Tv);
        report_details_call_phone_Tv.setOnClickListener(this);
        report_details_info_Tv=findViewById(R.id.report_details_info_Tv);
        report_details_info_Tv.setOnClickListener(this);
    }

    @Override
    protected IBasePresenter setPresenter() {
        // An empty presenter is returned because this screen calls Retrofit directly in initDate
        // instead of going through a presenter.
        return new BasePresenter() {
        };
    }

    @Override
    protected void initDate() {
        Map<String,String> map= new HashMap<>();
        map.put("id",id);
        mDialog.show();
        ZeXinLeJiaInterface zeXinLeJiaInterface = RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class);
        // enqueue runs the call asynchronously; Retrofit on Android delivers these callbacks on
        // the main thread, so the views can be set directly.
        zeXinLeJiaInterface.queryReportEvolve(map).enqueue(new Callback<ReportEvolveBean>() {
            @Override
            public void onResponse(Call<ReportEvolveBean> call, Response<ReportEvolveBean> response) {
                // Dismissing first means every response, whatever its code, closes the dialog.
                mDialog.dismiss();
                // Fields are filled only when the HTTP call succeeded, the body and its datas
                // exist, and the code equals Constant.CODE.
                if (response.isSuccessful() && response.body() != null && response.body().getDatas() != null && response.body().getCode().equals(Constant.CODE)){
                    //成功
                    ReportEvolveBean.DatasBean datasBean= response.body().getDatas();
                    //单号
                    if (!TextUtils.isEmpty(datasBean.getOrderNo())){
                        // Each field here and below is set only when its value is non-empty;
                        // otherwise the view keeps the layout's text.
                        report_details_oddNumber_Tv.setText(datasBean.getOrderNo());
                    }
                    //小区/楼栋/房号
                    if (!TextUtils.isEmpty(datasBean.getProjectName()) && !TextUtils.isEmpty(datasBean.getRoomName())){
                        StringBuilder builder=new StringBuilder();
                        // Both names are required and are joined with no separator, so "A" and
                        // "101" display as "A101".
                        builder.append(datasBean.getProjectName()).append(datasBean.getRoomName());
                        report_details_homeAddress_Tv.setText(builder.toString());
                    }
                    //类型
                    if (!TextUtils.isEmpty(datasBean.getEventCategoryName())){
                        report_details_type_Tv.setText(datasBean.getEventCategoryName());
                    }
                    //创建日期
                    if (datasBean.getCreDate() != null){
                        // A null creDate leaves the time view unchanged; otherwise the value is
                        // scaled down by 1000 and passed as a string to the formatter.
                        report_details_creation_time_Tv.setText(DataUtil.timeStamp2Date(String.valueOf(datasBean.getCreDate() / 1000), "yyyy-MM-dd HH:mm"));
                    }
                    //报修处理人
                    if (!TextUtils.isEmpty(datasBean.getProcessor())){
                        report_details_handler_Tv.setText(datasBean.getProcessor());
                    }
                    //服务电话
                    if (!TextUtils.isEmpty(datasBean.getProcessorPhone())){
                        report_details_call_phone_Tv.setText(datasBean.getProcessorPhone());
                    }
                    //处理记录
                    if(datasBean.getProcessRecordList() != null && datasBean.getProcessRecordList().size()> 0){
                        // A null or empty record list leaves the RecyclerView without an adapter,
                        // so no rows appear.
                        List<ReportEvolveBean.DatasBean.ProcessRecordListBean> mList=datasBean.getProcessRecordList();
                        detailsAdapter.setData(mList);
                        report_details_rv.setAdapter(detailsAdapter);
                        detailsAdapter.notifyDataSetChanged();
                    }
                }else if (response.isSuccessful() && response.body() != null && response.body().getCode().equals("999")){
                    //登录超时
                    LogOutCleanUpUtils.getInstance().cleanUp();
                    // Code "999" clears the stored login state first and then opens the login
                    // screen; this activity itself is not finished.
                    LoginActivity.startActivity(getContext());
                }else if (response.isSuccessful() && response.body() != null){
                    // Any other code shows the server's msg. A failed HTTP status or a null body
                    // shows nothing beyond closing the dialog.
                    ToastUtil.instance().show(getContext(),response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ReportEvolveBean> call, Throwable t) {
                //失败
                String msg=t.toString();
                // A network failure closes the dialog and shows the error text.
                mDialog.dismiss();
                // Throwable.toString gives the exception class name followed by its message, and
                // that whole string is toasted.
                ToastUtil.instance().show(getContext(),msg);
            }
        });

    }
    /**
     * Requests READ_PHONE_STATE. PermissionX shows the reason dialog while the user can still be
     * asked and the settings dialog once the denial is permanent; onResult gets the final outcome.
     */
    private void applyPermission(String phone){

        PermissionX.init(ReportRepairDetailsActivity.this)
                .permissions(Manifest.permission.READ_PHONE_STATE)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            // The text is appended to "tel:" unchanged; ACTION_DIAL only fills in
                            // the dialer, and the user still places the call.
                            Uri uri = Uri.parse("tel:" + phone);
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(uri);
                            getContext().startActivity(intent);
                        } else {
                            // On refusal the denied permission names are printed in list form, for
                            // example "[android.permission.READ_PHONE_STATE]".
                            ToastUtil.instance().show(getContext(),"您拒绝了如下权限" + deniedList);
                        }
                    }
                });
    }
}
