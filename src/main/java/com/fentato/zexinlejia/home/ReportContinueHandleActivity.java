/*
 * An activity for following up a reported event: the user types a remark, picks photos, and
 * submits them to the confirmOrder endpoint with the event order id from the launching intent and
 * a confirm status of "fail". Photos chosen in PictureSelector come back through onActivityResult
 * into selectList, which both the grid adapter and initSubmit read. initSubmit reads each picked
 * file into memory and wraps it as a multipart part. On a success code it shows the server message
 * and closes; on code "999" it clears login data and opens the login screen. The observer
 * callbacks write into labels found in initViews, and touching outside a focused EditText hides
 * the keyboard.
 */
package com.fentato.zexinlejia.home;

import com.fentato.zexinlejia.common.Constant;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.AddReportAdapter;
import com.fentato.zexinlejia.home.bean.ConfirmOrderBean;
import com.fentato.zexinlejia.home.contract.ReportTypeContract;
import com.fentato.zexinlejia.home.presenter.ReportTypePresenter;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.observe.AddPraiseRefreshObserve;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Callback;
import retrofit2.Response;
import okio.Okio;

/***
 * 跟进处理中的上报事件
 */
public class ReportContinueHandleActivity extends BaseActivity implements View.OnClickListener
        ,AddPraiseRefreshObserve {

    private EditText report_handler_et;
    private AppCompatImageView report_handler_submit;
    private RecyclerView report_handler_photo;
    private AppCompatImageView report_handler_back;
    /**
     * Photos from the latest picker result; replaced on each successful result and read by
     * initSubmit.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Multipart parts rebuilt from selectList on every submit.
     */
    private List<MultipartBody.Part> partList = new ArrayList<>();
    private AddReportAdapter addReportAdapter;
    /**
     * Order id read from the "id" extra and sent as eventOrderId.
     */
    private String eventOrderId;
    /**
     * Launch helper; the id passed here is read back in initViews under the same "id" key.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent();
        intent.setClass(context, ReportContinueHandleActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_report_handle;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        // Sizes a spacer view to the status bar height so that the content below starts beneath
        // the bar.
        View status_bar_fix = findViewById(R.id.status_bar_fix);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
        status_bar_fix.setLayoutParams(layoutParams);

        eventOrderId = getIntent().getStringExtra("id");
        report_handler_photo = findViewById(R.id.report_handler_photo);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        addReportAdapter = new AddReportAdapter();
        addReportAdapter.setActivity(this);
        report_handler_photo.setLayoutManager(manager);
        // The grid starts with an empty selection; onActivityResult later hands it selectList.
        List<LocalMedia> mList = new ArrayList<>();
        addReportAdapter.setSelectData(mList);
        report_handler_photo.setAdapter(addReportAdapter);

        report_handler_back = findViewById(R.id.report_handler_back);
        report_handler_back.setOnClickListener(this);

        report_handler_et = findViewById(R.id.report_handler_et);
        report_handler_submit = findViewById(R.id.report_handler_submit);
        report_handler_submit.setOnClickListener(this);

        // Labels that the observer callbacks below fill in.
        mReportHouseName = findViewById(R.id.report_add_houseName);
        mReportAddType = findViewById(R.id.report_add_type);

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected ReportTypeContract.Presenter setPresenter() {
        return new ReportTypePresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.report_handler_back:
                finish();
                break;
            case R.id.report_handler_submit:
                initSubmit();
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            selectList.clear();
            switch (requestCode) {//图片选择结果回调
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> listData = PictureSelector.obtainMultipleResult(data);
                    selectList.addAll(listData);
                    addReportAdapter.setSelectData(selectList);
                    addReportAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private AppCompatTextView mReportHouseName,mReportAddType;

    //获取手机状态栏高度
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId =
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    private void initSubmit() {
        // Drops parts from an earlier submit so that a repeat does not send them twice.
        partList.clear();

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("eventOrderId", eventOrderId);
        paramsMap.put("confirmStatus", "fail");//确认状态
        paramsMap.put("remark", report_handler_et.getText().toString().trim());
        String json = new Gson().toJson(paramsMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        if (selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                byte[] bytes2 = new byte[0];
                InputStream input = null;
                try {
                    // From Android 10 (Q) the stored path is parsed as a content URI and opened
                    // through the content resolver; on older versions it is opened as a plain file
                    // path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        input = MyApplication.getContext().getContentResolver().openInputStream(Uri.parse(selectList.get(i).getPath()));
                    } else {
                        input = new FileInputStream(selectList.get(i).getPath());
                    }
                    // Reads the whole stream into a byte array. Any read error shows a toast and
                    // abandons the submit before a request is sent.
                    bytes2 = Okio.buffer(Okio.source(input)).readByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.instance().show(getContext(), "图片读取失败");
                    return;
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), bytes2);
                // Every photo goes under the same form field, imageFileList, with the URI's path
                // part as its file name.
                MultipartBody.Part part = MultipartBody.Part.createFormData("imageFileList",Uri.parse(selectList.get(i).getPath()).getPath(), requestFile);
                partList.add(part);
            }
        } else {
            // With no photos, an empty part list is sent alongside the JSON body.
            partList = new ArrayList<>();
        }
        retrofit2.Call<ConfirmOrderBean> call = RetrofitManager.getInstance().
                createRetroManager(ZeXinLeJiaInterface.class)
                .confirmOrder(requestBody,partList);
        call.enqueue(new Callback<ConfirmOrderBean>() {
            @Override
            public void onResponse(retrofit2.Call<ConfirmOrderBean> call, Response<ConfirmOrderBean> response) {
                // Non-2xx responses and null bodies end here with no message shown.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A code equal to Constant.CODE means success. "999" is handled as a login
                        // that is no longer valid, and any other code only shows the server
                        // message.
                        if (response.body().getCode().equals(Constant.CODE)) {
                            ToastUtil.instance().show(getContext(), response.body().getMsg());
                            finish();
                        } else if (response.body().getCode().equals("999")) {
                            //清理登录信息
                            LogOutCleanUpUtils.getInstance().cleanUp();
                            LoginActivity.startActivity(getContext());
                        } else {
                            ToastUtil.instance().show(getContext(), response.body().getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ConfirmOrderBean> call, Throwable t) {
                // Network or parse failures show the exception text as a toast.
                ToastUtil.instance().show(getContext(), t.toString().trim());
            }
        });
    }

    @Override
    public void onAddPraiseRefresh(String isPraise, String praiseNum, String position) {
        // Shows the praiseNum argument in the house-name label.
        mReportHouseName.setText(praiseNum);
    }

    @Override
    public void onAddReportTypeRefresh(String report_code, String report_type) {
       mReportAddType.setText(report_type);
    }

    //点击editText以外的区域，隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only on ACTION_DOWN; the event is always passed on to super, so the touched view
        // still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. The comparisons are strict, so a touch exactly on an edge counts as outside: with
     * left 20 and width 300, right is 320, and x = 320 hides the keyboard.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void HideSoftInput(IBinder token) {
        // A null token means the view has no window, so there is nothing to hide.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
