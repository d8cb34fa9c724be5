/*
 * Shows one submitted report, looked up by the id passed in the launch intent. initViews reads the
 * extras, builds the views and decides whether the revoke button shows. initDate then loads the
 * report. It fills the house, category and content text and turns the comma-separated image paths
 * into a three-column grid of full URLs. Tapping an image opens PhotoViewActivity. The revoke
 * button sends the same id as a JSON body; on success it posts an EventBus event and closes the
 * screen. Both requests treat server code "999" as a lost session.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.ReportPendingDetailsAdapter;
import com.fentato.zexinlejia.home.bean.ReportEvolveBean;
import com.fentato.zexinlejia.home.bean.ReportRevokeBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportPendingDetailsActivity extends BaseActivity implements View.OnClickListener {


    private AppCompatImageView report_pending_back;
    private AppCompatTextView report_pending_house;
    private AppCompatTextView report_pending_type;
    private AppCompatTextView report_pending_contentText;
    private RecyclerView report_pending_rv;
    private ReportPendingDetailsAdapter detailsAdapter;
    /**
     * Image URLs shown in the grid. Each successful load replaces this list, and the item click
     * listener reads the field, so taps always index into the latest list.
     */
    private   ArrayList<String> mList;
    private AppCompatTextView report_pending_revoke_iv;
    /**
     * Report id from the launching intent; it is the lookup key for the detail load and the body
     * of the revoke request.
     */
    private String id;
    private LoadingDailog mDialog;
    /**
     * Launch mode from the intent; only the exact value "reportPendingDetails" hides the revoke
     * button.
     */
    private String type;


    /**
     * Both values travel as string extras under the keys "id" and "type", which initViews reads
     * back.
     */
    public static void startActivity(Context context,String id, String type){
        Intent intent = new Intent();
        intent.setClass(context,ReportPendingDetailsActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.report_pending_details_items;
    }

    @Override
    protected void initViews() {
        // The back key can cancel this dialog but a touch outside cannot; initDate shows it and
        // both load callbacks dismiss it.
        mDialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        report_pending_house = findViewById(R.id.report_pending_house);
        report_pending_type = findViewById(R.id.report_pending_type);
        report_pending_contentText = findViewById(R.id.report_pending_contentText);
        report_pending_rv = findViewById(R.id.report_pending_rv);
        // Three images per row, so for example seven images fill two full rows and put one item on
        // a third.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        report_pending_rv.setLayoutManager(manager);
        // The report data reaches the adapter later, through setNewData, once the detail request
        // succeeds.
        detailsAdapter = new ReportPendingDetailsAdapter(getContext(), R.layout.report_pending_item, mList);
        detailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Passes the whole URL list and the tapped position so the viewer can open on that
                // image.
                PhotoViewActivity.startActivity(getContext(),mList,i);
            }
        });
        report_pending_back = findViewById(R.id.report_pending_back);
        report_pending_back.setOnClickListener(this);
        report_pending_revoke_iv = findViewById(R.id.report_pending_revoke_iv);
        report_pending_revoke_iv.setOnClickListener(this);
        // A null or empty type, or any other value, leaves the revoke button visible.
        if(!TextUtils.isEmpty(type) && type.equals("reportPendingDetails")){
            report_pending_revoke_iv.setVisibility(View.GONE);
        }else {
            report_pending_revoke_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initDate() {
        // Relies on id and mDialog, which initViews sets, so initViews must have run before this.
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        mDialog.show();
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryReportEvolve(map)
                .enqueue(new Callback<ReportEvolveBean>() {
                    @Override
                    public void onResponse(Call<ReportEvolveBean> call, Response<ReportEvolveBean> response) {
                        mDialog.dismiss();
                        // The screen is filled only on a successful HTTP response whose body,
                        // datas and code all pass. Code must equal Constant.CODE. The && checks
                        // stop early, so later calls never run on a null body.
                        if(response.isSuccessful() && response.body() != null && response.body().getDatas() != null
                                && response.body().getCode().equals(Constant.CODE)){
                            ReportEvolveBean.DatasBean bean = response.body().getDatas();
                            // Project and room names are joined with no separator into a single
                            // line.
                            String s = bean.getProjectName()+bean.getRoomName();
                            report_pending_house.setText(s);
                            report_pending_type.setText(bean.getEventCategoryName());
                            report_pending_contentText.setText(bean.getEventReportContent());
                            String imagePaths = bean.getImagePaths();
                            mList = new ArrayList<>();
                            // For example "a.jpg,b.jpg" splits into two entries, each prefixed
                            // with Constant.BASE_DOMAIN_NAME. A null or empty string leaves the
                            // grid with an empty list.
                            if(!TextUtils.isEmpty(imagePaths)){
                                String[] split = imagePaths.split(",");
                                mList = new ArrayList<>();
                                for (int i = 0; i < split.length; i++) {
                                    mList.add(Constant.BASE_DOMAIN_NAME+split[i]);
                                }
                            }
                            detailsAdapter.setNewData(mList);
                            // The adapter is attached to the RecyclerView only here, so the grid
                            // shows nothing until a load succeeds.
                            report_pending_rv.setAdapter(detailsAdapter);
                        }else if(response.isSuccessful() && response.body() != null && response.body().getCode().equals("999")){
                            LogOutCleanUpUtils.getInstance().cleanUp();
                            LoginActivity.startActivity(getContext());
                        }else if(response.isSuccessful() && response.body() != null){
                            ToastUtil.instance().show(getContext(),response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportEvolveBean> call, Throwable t) {
                        mDialog.dismiss();
                        // A network or parsing failure shows the throwable's text as a toast.
                        ToastUtil.instance().show(getContext(),t.toString());
                    }
                });
    }

    @Override
    protected IBasePresenter setPresenter() {
        // This presenter has no logic of its own; this activity makes both requests directly with
        // Retrofit.
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View view) {
        // This local id is the clicked view's id; it shadows the report id field inside this
        // method only.
        int id = view.getId();
        switch (id){
            case R.id.report_pending_back:
                finish();
                break;
            case R.id.report_pending_revoke_iv:
                queryReportRevoke();
                break;
        }
    }
    /**
     * Sends the report id as a JSON body {"id": ...}. No loading dialog is shown, and a failed
     * call only shows a toast.
     */
    private void queryReportRevoke() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("id",id);
        String s = new Gson().toJson(stringStringHashMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),s);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryReportRevoke(requestBody)
                .enqueue(new Callback<ReportRevokeBean>() {
                    @Override
                    public void onResponse(Call<ReportRevokeBean> call, Response<ReportRevokeBean> response) {
                        // A non-2xx response or a null body gets no handling and no feedback.
                        if(response.isSuccessful() && response.body() != null){
                            if(response.body().getCode().equals(Constant.CODE)){
                                // Broadcasts the plain string "success" on the default EventBus,
                                // then shows the server message and closes this screen.
                                EventBus.getDefault().post("success");
                                ToastUtil.instance().show(getContext(),response.body().getMsg());
                                finish();
                            }else if(response.isSuccessful() && response.body() != null && response.body().getCode().equals("999")){
                                // Same session-expiry handling as the detail load: clear the
                                // stored login and go to the login screen.
                                LogOutCleanUpUtils.getInstance().cleanUp();
                                LoginActivity.startActivity(getContext());
                            }else if(response.isSuccessful() && response.body() != null){
                                ToastUtil.instance().show(getContext(),response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportRevokeBean> call, Throwable t) {
                        ToastUtil.instance().show(getContext(),t.toString());
                    }
                });
    }
}
