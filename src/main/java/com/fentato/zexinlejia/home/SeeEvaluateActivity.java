/*
 * Loads and shows the evaluation text and star score for one event order. startActivity passes the
 * order id as the "eventOrderId" extra. initViews reads it, binds the views and sizes a spacer to
 * the status bar height. initDate then calls initEval, which needs both that id and the bound
 * views. initEval posts the id as JSON and writes the reply into the text view and the
 * StarLinearLayout, and the back button only finishes.
 */
package com.fentato.zexinlejia.home;

import com.fentato.zexinlejia.common.Constant;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.SeeEvaluateBean;
import com.fentato.zexinlejia.home.bodybean.SeeEvaluateBodyBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.StarLinearLayout;


import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeEvaluateActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView see_evaluate_back;
    private AppCompatTextView see_evaluate_content;
    private StarLinearLayout mServerEvaluateStar;
    private String mEventOrderId;
    public static void startActivity(Context mContext,String eventOrderId){
        Intent intent = new Intent();
        intent.setClass(mContext, SeeEvaluateActivity.class);
        intent.putExtra("eventOrderId",eventOrderId);
        mContext.startActivity(intent);
    }

    @Override
    protected void initViews() {
        View status_bar_fix = findViewById(R.id.status_bar_fix);
        // The spacer spans the full width and gets exactly the system status bar height, or 0 if
        // that dimension is not found, so the content below starts under the bar.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
        status_bar_fix.setLayoutParams(params);
        // Read here rather than in initEval, so this must run before initDate; the value is null
        // if the screen was opened without the extra.
        mEventOrderId = getIntent().getStringExtra("eventOrderId");
        mServerEvaluateStar = findViewById(R.id.see_evaluate_star);
        see_evaluate_content = findViewById(R.id.see_evaluate_content);

        see_evaluate_back = findViewById(R.id.see_evaluate_back);
        see_evaluate_back.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        initEval();
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_see_evaluate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.see_evaluate_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 得到状态栏的高度
     */

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        // getIdentifier looks the dimension up by name in the "android" package and returns 0 when
        // it does not exist, which leaves the result at 0 instead of failing on the pixel lookup.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 查询评价
     */
    private void initEval() {
        SeeEvaluateBodyBean mSeeEvaluateBodyBean = new SeeEvaluateBodyBean();
        SeeEvaluateBodyBean.DataBean dataBean = new SeeEvaluateBodyBean.DataBean();
        dataBean.setEventOrderId(mEventOrderId);
        mSeeEvaluateBodyBean.setData(dataBean);
        // The order id is nested in a DataBean set as the body bean's data, and Gson turns that
        // object tree into the JSON string sent below.
        String evaluateJson = new Gson().toJson(mSeeEvaluateBodyBean);
        RequestBody eval = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), evaluateJson);
        // enqueue runs the call off the main thread; Retrofit on Android delivers the callbacks on
        // the main thread, so they can update views directly.
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .querySeeEvaluate(eval)
                .enqueue(new Callback<SeeEvaluateBean>() {
                    @Override
                    public void onResponse(Call<SeeEvaluateBean> call, Response<SeeEvaluateBean> response) {
                        // A non-2xx status or an empty body is ignored: no toast appears and the
                        // views keep their layout defaults.
                        if (response.isSuccessful() && response.body()!= null) {

                            // Constant.CODE marks success; "999" clears the stored login state and
                            // opens the login screen; any other code shows the server's message.
                            if (response.body().getCode().equals(Constant.CODE)) {
                                SeeEvaluateBean.DatasBean datas = response.body().getDatas();
                                // A success reply without datas leaves the text and the stars
                                // unchanged.
                                if(datas!=null){
                              see_evaluate_content.setText(datas.getEvalContent());

                                   mServerEvaluateStar.setScore(datas.getEvalScore());

                                }
                            } else if(response.body().getCode().equals("999")){
                                LogOutCleanUpUtils.getInstance().cleanUp();
                                LoginActivity.startActivity(getContext());
                            }
                            else {
                                ToastUtil.instance().show(getContext(), response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SeeEvaluateBean> call, Throwable t) {
                        // Transport failures show a fixed message rather than the throwable's
                        // text.
                        ToastUtil.instance().show(getContext(), "网络请求失败，请稍后重试");
                    }

                });
    }

}
