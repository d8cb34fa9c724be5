/*
 * Lets the user pick a building in the project whose id is saved under "projectId", using a
 * bottom-anchored wheel filled by the postBuildList request. initDate shows the loading dialog and
 * sends the request, and a good reply lists the building names on the wheel. The building id is
 * saved under "buildId" as soon as the list loads and again on each scroll. The confirm button
 * only posts a HomeMessageEvent with the chosen name.
 */
package com.fentato.zexinlejia.home;

import com.fentato.zexinlejia.common.Constant;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.BuildListBean;
import com.fentato.zexinlejia.home.eventbus.HomeMessageEvent;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 切换房间-栋/区
 * */
public class SelecterHouseDetailActivity extends BaseActivity implements View.OnClickListener {

    private WheelView select_house_rv;

    private LoadingDailog mDialog;
    private String mSelecterText;
    private List<String> mStringList;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelecterHouseDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_selecter_house;
    }

    @Override
    protected void initViews() {
        setDialogWidthOrHeight();

        mDialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();

        select_house_rv = findViewById(R.id.select_house_rv);
        //取消
        AppCompatTextView select_house_cancel = findViewById(R.id.select_house_cancel);
        select_house_cancel.setOnClickListener(this);
        //确定
        AppCompatTextView select_house_define = findViewById(R.id.select_house_define);
        select_house_define.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // The dialog is dismissed in both onResponse and onFailure, so it does not outlive the
        // request.
        mDialog.show();
        initHouseData();
    }

    private void initHouseData() {
        Map<String, Object> map = new HashMap<>();
        // The request body is the JSON object {"projectId": value}, where value is the saved
        // preference as SPrefUtils returns it.
        map.put("projectId", SPrefUtils.get(getContext(), "projectId"));

        String JSsonParameter = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSsonParameter);

        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).postBuildList(requestBody).enqueue(new Callback<BuildListBean>() {
            @Override
            public void onResponse(Call<BuildListBean> call, Response<BuildListBean> response) {
                mDialog.dismiss();
                // Only a successful HTTP reply whose code equals Constant.CODE and whose data list
                // is non-null fills the wheel.
                if (response.isSuccessful() && response.body() != null && response.body().getDatas() != null && response.body().getCode().equals(Constant.CODE)) {
                    setUserHouseDataSuccess(response.body());
                } else if ((response.isSuccessful() && response.body() != null && response.body().getCode().equals("999"))) {
                    LogOutCleanUpUtils.getInstance().cleanUp();
                    LoginActivity.startActivity(getContext());
                } else if (response.isSuccessful() && response.body() != null) {
                    ToastUtil.instance().show(getContext(), response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BuildListBean> call, Throwable t) {
                mDialog.dismiss();
                // Network or parsing failures show the throwable's text as a toast.
                ToastUtil.instance().show(getContext(), t.toString().trim());
            }
        });

    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_house_cancel:
                finish();
                break;
            case R.id.select_house_define:
                // Unlike cancel, this path does not call finish. buildId was already saved during
                // loading or scrolling, so only the name travels in the event.
                EventBus.getDefault().post(new HomeMessageEvent("selecterHouseDetail", mSelecterText));
                break;
        }
    }

    private void setDialogWidthOrHeight() {
        //获取对话框当前的参数值
        Window window = this.getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;//设置为底部显示
        window.setAttributes(lp);
    }

    public void setUserHouseDataSuccess(BuildListBean buildListBean) {
        mDialog.dismiss();

        mStringList = new ArrayList<>();
        // Names go in data-list order, so wheel index i is building i; an empty list leaves the
        // wheel unfilled and nothing saved.
        for (int i = 0; i < buildListBean.getDatas().size(); i++) {
            mStringList.add(buildListBean.getDatas().get(i).getName());
        }

        if (mStringList.size() > 0) {
            // Saves the first building's id right away, so the stored buildId already points at
            // the displayed item before any scroll.
            initDefaultData(buildListBean, mStringList);

            select_house_rv.setCyclic(false);
            select_house_rv.setAdapter(new ArrayWheelAdapter<String>(mStringList));
            select_house_rv.setAlphaGradient(false);
            select_house_rv.setCurrentItem(0);
            select_house_rv.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    String selectedItem = mStringList.get(index);
                    if (!TextUtils.isEmpty(selectedItem)) {
                        for (int i = 0; i < buildListBean.getDatas().size(); i++) {
                            // Matching by name means that, with duplicate names, the later
                            // building's id is the one saved.
                            if (buildListBean.getDatas().get(i).getName().equals(selectedItem)) {
                                mSelecterText = selectedItem;
                                // Writes the preference on every scroll, not on confirm, so
                                // cancelling after a scroll still keeps the scrolled-to building's
                                // id.
                                SPrefUtils.put(getContext(), "buildId", buildListBean.getDatas().get(i).getId());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Repeats the size check made by its caller, then seeds mSelecterText and buildId from index
     * 0.
     */
    private void initDefaultData(BuildListBean buildListBean, List<String> mStringList) {
        if (mStringList.size() > 0) {
            String selectedItem = mStringList.get(0);
            if (!TextUtils.isEmpty(selectedItem)) {
                for (int i = 0; i < buildListBean.getDatas().size(); i++) {
                    if (buildListBean.getDatas().get(i).getName().equals(selectedItem)) {
                        mSelecterText = selectedItem;
                        SPrefUtils.put(getContext(), "buildId", buildListBean.getDatas().get(i).getId());
                    }
                }
            }
        }
    }
}
