/*
 * Settings screen that adds a status-bar spacer and routes taps on its rows to other screens or to
 * logout. initViews sizes the spacer from the system status bar height and registers this activity
 * as the click listener for every row. onClick switches on the view id to open the profile, about
 * and currency screens, to show the two agreement pages in a web view, or to start logout. Logout
 * posts a JSON body to the server. On either success callback it runs the shared cleanup, opens
 * the login screen and finishes this one; on failure it only shows the error.
 */
package com.fentato.zexinlejia.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView setting_back;
    private ConstraintLayout setting_info;
    private ConstraintLayout setting_server_terms;
    private ConstraintLayout setting_privacy_terms;
    private ConstraintLayout setting_about_my;
    private ConstraintLayout setting_currency;
    private AppCompatImageView setting_logout;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {

        View status_bar_fix = findViewById(R.id.status_bar_fix);
        // Height in pixels; it is 0 when the platform does not define the dimension, which
        // collapses the spacer.
        int status_bar_height = getStatusBarHeight(this);
        // Full width and status-bar height, so the spacer takes up exactly the status bar's height
        // at the top of the layout.
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, status_bar_height);
        status_bar_fix.setLayoutParams(layoutParams);

        setting_logout = findViewById(R.id.setting_logout);
        setting_logout.setOnClickListener(this);
        // 返回
        setting_back = findViewById(R.id.setting_back);
        setting_back.setOnClickListener(this);
        // 个人资料
        setting_info = findViewById(R.id.setting_info);
        setting_info.setOnClickListener(this);
        // 服务协议
        setting_server_terms = findViewById(R.id.setting_server_terms);
        setting_server_terms.setOnClickListener(this);
        // 隐私政策
        setting_privacy_terms = findViewById(R.id.setting_privacy_terms);
        setting_privacy_terms.setOnClickListener(this);
        // 关于我们
        setting_about_my = findViewById(R.id.setting_about_my);
        setting_about_my.setOnClickListener(this);
        setting_currency = findViewById(R.id.setting_currency);
        setting_currency.setOnClickListener(this);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_back:
                finish();
                break;
            case R.id.setting_info:
                UserDataActivity.startActivity(getContext());
                break;
            case R.id.setting_server_terms:
                // Only a path is passed, with no host part.
                String service_url = "/wy/appAgreement/app_service_agreement.html";
                BaseWebViewActivity.startActivity(getContext(), service_url);
                break;
            case R.id.setting_privacy_terms:
                String privacy_url = "/wy/appAgreement/app_privacy_policy.html";
                BaseWebViewActivity.startActivity(getContext(), privacy_url);
                break;
            case R.id.setting_about_my:
                AboutMyActivity.startActivity(getContext());
                break;
            case R.id.setting_currency:
                CurrencyActivity.startActivity(getContext());
                break;
            // This is the last case in the switch, so control leaves the switch without a break.
            case R.id.setting_logout:
                initLogout();
        }
    }

    private void initLogout() {

        // Gson serialises this into a JSON object holding the stored user_phone and loginState
        // "1", sent with a UTF-8 JSON media type.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_phone", SPrefUtils.get(getContext(), "user_phone"));
        params.put("loginState", "1");

        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Call<ZXCustomBean> call = RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryUserCancellation(body);

        call.enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean bean) {

                // Cleanup runs before the login screen opens, and finish then closes the settings
                // screen.
                LogOutCleanUpUtils.getInstance().cleanUp();
                LoginActivity.startActivity(getContext());
                finish();
            }

            // A tip response is handled the same way as success, with the same cleanup and
            // navigation to login.
            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                LogOutCleanUpUtils.getInstance().cleanUp();
                LoginActivity.startActivity(getContext());
                finish();
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when it
     * is absent, and the method then returns 0 without calling getDimensionPixelSize.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        @SuppressLint("InternalInsetResource") int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
