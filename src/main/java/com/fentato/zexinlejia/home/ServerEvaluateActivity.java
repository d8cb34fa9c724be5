/*
 * Collects a star rating and a text review for one order, named by the eventOrderId extra, and
 * submits them as a JSON body. The star layout's listener keeps mLevel current. The submit click
 * checks for a score above 0 and non-blank text before initEval builds and sends the request. On
 * the success code the screen posts the string success on the EventBus, shows the server message
 * and closes. Code 999 clears the login state and opens the login screen; any other code only
 * shows the message.
 */
package com.fentato.zexinlejia.home;

import com.fentato.zexinlejia.common.Constant;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.EvaluateBean;
import com.fentato.zexinlejia.home.bodybean.EvaluateBodyBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.StarLinearLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private EditText server_evaluate_et;
    private AppCompatImageView server_evaluate_submit;
    private StarLinearLayout mServerEvaluateStar;
    /**
     * Stays 0 until the star layout reports a level, and the submit check treats 0 as not yet
     * rated.
     */
    private int mLevel;
    /**
     * Read from the intent in initViews; it is null if the caller passed no extra.
     */
    private String mEventOrderId;

    /**
     * The order id travels in the eventOrderId extra, which initViews reads back.
     */
    public static void startActivity(Context context, String eventOrderId) {
        Intent intent = new Intent();
        intent.setClass(context, ServerEvaluateActivity.class);
        intent.putExtra("eventOrderId", eventOrderId);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_server_evaluate;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {


    }

    @Override
    protected void initViews() {

        // Sizes a spacer view to the status-bar height so the content starts below it. The height
        // is 0 if the system dimension is not found.
        ConstraintLayout.LayoutParams layout = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
        findViewById(R.id.status_bar_fix).setLayoutParams(layout);


        mEventOrderId = getIntent().getStringExtra("eventOrderId");
        mServerEvaluateStar = findViewById(R.id.server_evaluate_star);
        mServerEvaluateStar.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int level) {
                mLevel = level;
            }
        });

        server_evaluate_et = findViewById(R.id.server_evaluate_et);
        server_evaluate_submit = findViewById(R.id.server_evaluate_submit);
        server_evaluate_submit.setOnClickListener(this);
    }

    @Override
    protected void initDate() {


    }

    private void initEval() {
        Map<String, Object> params = new HashMap<>();
        params.put("eventOrderId", mEventOrderId);
        params.put("evalContent", server_evaluate_et.getText().toString().trim());
        params.put("evalScore", mLevel);
        // The body sent is EvaluateBodyBean, with the three fields nested under a data object and
        // serialized by Gson.
        EvaluateBodyBean evaluateBodyBean = new EvaluateBodyBean();
        EvaluateBodyBean.DataBean dataBean = new EvaluateBodyBean.DataBean();
        dataBean.setEventOrderId(mEventOrderId);
        // Text is trimmed here as well, matching the onClick check that rejects blank text.
        dataBean.setEvalContent(server_evaluate_et.getText().toString().trim());
        dataBean.setEvalScore(mLevel);
        evaluateBodyBean.setData(dataBean);
        String gsonString = new Gson().toJson(evaluateBodyBean);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        Call<EvaluateBean> call = RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryEvaluate(requestBody);
        call.enqueue(new Callback<EvaluateBean>() {
            @Override
            public void onResponse(Call<EvaluateBean> call, Response<EvaluateBean> response) {
                // An HTTP error status or an empty body shows no toast and leaves the screen open.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode().equals(Constant.CODE)) {
                        // A plain String is posted, so only subscribers whose event parameter is
                        // String receive it.
                        EventBus.getDefault().post("success");
                        ToastUtil.instance().show(getContext(), response.body().getMsg());
                        finish();
                    } else if (response.body().getCode().equals("999")) {
                        LogOutCleanUpUtils.getInstance().cleanUp();
                        LoginActivity.startActivity(getContext());
                    } else {
                        ToastUtil.instance().show(getContext(), response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<EvaluateBean> call, Throwable t) {
                t.toString();
                // A network failure shows the exception text and keeps the screen open so the user
                // can try again.
                ToastUtil.instance().show(getContext(), t.toString().trim());
            }
        });
    }


    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.server_evaluate_submit) {
            // Both a star level above 0 and non-blank text are required; otherwise only a prompt
            // is shown and nothing is sent.
            if (mLevel > 0 && !TextUtils.isEmpty(server_evaluate_et.getText().toString().trim())) {
                initEval();
            } else {
                ToastUtil.instance().show(getContext(), "请填写原因和评分哦");
            }
        }
    }

    //获取状态栏的高度
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means not found,
        // and the method then returns 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
