/*
 * Collects a service evaluation for one order and uploads it. Callers open the screen through
 * startActivity with an order id and a space id. Three star bars keep their levels as string
 * scores, the text box drives a character counter, and a three-column grid shows the pictures
 * returned by a picker result with request code 188. Submit checks that the overall score is
 * non-zero, then sends the scores and text as a JSON body, plus each picked image as a multipart
 * part. On a success reply it posts an event string and closes; on failure it stays open and shows
 * the error text.
 */
package com.fentato.zexinlejia.home.qianding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.AddReportAdapter;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.fentato.zexinlejia.utils.StarLinearLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import okio.Okio;

/**
 * The activity is its own click listener, and onClick routes by view id to either closing the
 * screen or submitting.
 */
public class QDServerEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView qd_server_evaluate_back;//返回
    private StarLinearLayout mEvaluateSituationStar;
    private StarLinearLayout mEvaluateSpeedStar;
    private StarLinearLayout mEvaluateAttitudeStar;
    private AppCompatTextView qd_server_evaluate_submit;
    private AppCompatEditText mEvaluateDescribeContent;
    private AppCompatTextView mEvaluateDescribeContentNumber;
    private LoadingDailog mDialog;
    private RecyclerView mServerEvaluateRv;
    private AddReportAdapter addReportAdapter;
    /**
     * Holds the media from the latest picker result, and it is the only list the submit step reads
     * images from.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Each score is the star level as a string and starts at "0". A service score of "0" means
     * nothing was chosen and blocks submit, while a speed or attitude score of "0" is sent as it
     * is.
     */
    private String mServiceScore = "0";
    private String mProcessScore = "0";

    /**
     * Both values are stored as extras under the keys that initViews reads back, and are later
     * sent as orderId and informSpaceId.
     */
    public static void startActivity(Context context, String id, String informSpaceId) {
        Intent intent = new Intent();
        intent.setClass(context, QDServerEvaluateActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("informSpaceId", informSpaceId);
        context.startActivity(intent);
    }

    private String mAttitudeScore = "0";
    /**
     * Reused across submits, which is why initSaveOrderEvaluate clears it before adding parts
     * again.
     */
    private List<MultipartBody.Part> partList = new ArrayList<>();
    private String mId;
    private String mInformSpaceId;

    @Override
    protected void initLayout(Bundle bundle) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_qd_serverevaluate;
    }

    @Override
    protected void initViews() {
        mId = getIntent().getStringExtra("id");
        mInformSpaceId = getIntent().getStringExtra("informSpaceId");
        // Shown for the whole upload and dismissed on every outcome, so a failed request never
        // leaves it on screen.
        mDialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        qd_server_evaluate_back = findViewById(R.id.qd_server_evaluate_back);
        qd_server_evaluate_back.setOnClickListener(this);
        mEvaluateSituationStar = findViewById(R.id.qd_server_evaluate_situation_star);
        // Only this listener changes the submit button's look: any non-zero level gives the
        // finished background and level 0 the plain one, matching the check made in onClick.
        mEvaluateSituationStar.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int level) {
                mServiceScore = level + "";
                if (!mServiceScore.equals("0")) {
                    qd_server_evaluate_submit.setBackgroundResource(R.drawable.login_bg_finish);
                } else {
                    qd_server_evaluate_submit.setBackgroundResource(R.drawable.login_bg);
                }
            }
        });
        mEvaluateSpeedStar = findViewById(R.id.qd_server_evaluate_speed_star);
        mEvaluateSpeedStar.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int level) {
                mProcessScore = level + "";
            }
        });
        mEvaluateAttitudeStar = findViewById(R.id.qd_server_evaluate_attitude_star);
        mEvaluateAttitudeStar.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int level) {
                mAttitudeScore = level + "";
            }
        });

        qd_server_evaluate_submit = findViewById(R.id.qd_server_evaluate_submit);
        qd_server_evaluate_submit.setOnClickListener(this);

        mEvaluateDescribeContentNumber = findViewById(R.id.qd_server_evaluate_describe_content_number);
        mEvaluateDescribeContent = findViewById(R.id.qd_server_evaluate_describe_content);
        mEvaluateDescribeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter only changes for lengths up to 100, so text longer than 100 leaves
                // the last shown value, for example "100/100", in place.
                if (s.length() <= 100) {
                    setTextNumber(s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mServerEvaluateRv = findViewById(R.id.qd_server_evaluate_rv);
        // Three pictures per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mServerEvaluateRv.setLayoutManager(manager);
        addReportAdapter = new AddReportAdapter();
        addReportAdapter.setActivity(this);
        // The adapter starts with an empty list until onActivityResult hands it the picked media.
        List<LocalMedia> reports = new ArrayList<>();
        addReportAdapter.setSelectData(reports);
        mServerEvaluateRv.setAdapter(addReportAdapter);

    }

    private void initSaveOrderEvaluate() {
        mDialog.show();
        // Clearing first keeps parts from an earlier or aborted submit out of this request.
        partList.clear();
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", mId);
        map.put("informUserPhone", SPrefUtils.get(getContext(), "user_phone"));
        map.put("informUserName", SPrefUtils.get(getContext(), "user_phone"));
        map.put("informCommunityId", "10008");
        map.put("informCommunityName", "IOT专\u2f64社区");
        map.put("tenantId", "999999999");
        map.put("serviceScore", mServiceScore);
        map.put("processScore", mProcessScore);
        map.put("attitudeScore", mAttitudeScore);
        map.put("evaluateContent", mEvaluateDescribeContent.getText().toString());
        map.put("projectId", SPrefUtils.get(getContext(), "projectId"));
        map.put("informSpaceId", mInformSpaceId);

        if (selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                byte[] bytes = new byte[0];
                InputStream inputStream = null;
                try {
                    // On API 29 and above the stored path is parsed as a URI and opened through
                    // the content resolver; below that it is opened as a plain file path.
                    if (Build.VERSION.SDK_INT >= 29) {
                        inputStream =
                                MyApplication
                                        .getContext()
                                        .getContentResolver()
                                        .openInputStream(Uri.parse(selectList.get(i).getPath()));
                    } else {
                        inputStream = new FileInputStream(selectList.get(i).getPath());
                    }
                    // Reads the whole image into memory, because the request body is built from a
                    // byte array.
                    bytes = Okio.buffer(Okio.source(inputStream)).readByteArray();
                } catch (IOException e) {
                    // If reading fails, the submit stops and the user is told the image could not
                    // be read.
                    e.printStackTrace();
                    // No request is sent on a read failure; any parts already added stay in
                    // partList until the next submit clears them.
                    mDialog.dismiss();
                    ToastUtil.instance().show(getContext(), "图片读取失败，请重新选择");
                    return;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // Every image goes under the same form field name imageFileList, and its file name
                // is the path part of the stored path parsed as a URI.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
                MultipartBody.Part imagePart = MultipartBody.Part.createFormData("imageFileList",
                        Uri.parse(selectList.get(i).getPath()).getPath(), requestBody);
                partList.add(imagePart);
            }
        } else {
            // With no pictures the request is still sent, carrying only the JSON body and an empty
            // part list.
            partList = new ArrayList<>();
        }
        Gson gson = new Gson();
        // The map is serialised with Gson and sent as a UTF-8 JSON body next to the image parts in
        // one call.
        String gsonSi = gson.toJson(map);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                        , gsonSi);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .querySaveEvaluate(body, partList)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                        mDialog.dismiss();
                        // Both success paths post this same string through EventBus before
                        // finishing, so subscribers that react to it learn that an evaluation was
                        // saved.
                        EventBus.getDefault().post("QDServerEvaluateActivity");
                        // The reply message may be null, in which case no toast is shown but the
                        // screen still closes.
                        if (data.getMsg() != null) {
                            ToastUtil.instance().show(getContext(), data.getMsg());
                        }
                        finish();
                    }

                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        mDialog.dismiss();
                        EventBus.getDefault().post("QDServerEvaluateActivity");
                        ToastUtil.instance().show(getContext(), stringTip);
                        finish();
                    }

                    @Override
                    protected void failed(String errMsg) {
                        // The screen stays open with the entered scores, text and pictures, so the
                        // user can tap submit again.
                        mDialog.dismiss();
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qd_server_evaluate_back:
                finish();
                break;
            case R.id.qd_server_evaluate_submit:
                // This is the same "0" rule that sets the button background; the speed and
                // attitude scores are not checked.
                if (mServiceScore.equals("0") || TextUtils.isEmpty(mServiceScore)) {
                    ToastUtil.instance().show(getContext(), "请填写整体服务情况");
                    return;
                }
                initSaveOrderEvaluate();
                break;
        }
    }

    private void setTextNumber(int number) {
        if (number > 0) {
            String s = number + "/100";
            SpannableStringBuilder spannableString = new SpannableStringBuilder(s);
            // Only the count before the slash is coloured. For 37 characters the text is "37/100",
            // indexOf("/") is 2, so characters 0 and 1 ("37") turn orange.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA51F")), 0, s.indexOf("/"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mEvaluateDescribeContentNumber.setText(spannableString);
        } else {
            // An empty box shows a plain "0/100" with no colour span.
            mEvaluateDescribeContentNumber.setText("0/100");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each OK picker result replaces the previous selection rather than adding to it.
        if (resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            selectList.clear();
            if (requestCode == 188) {
                List<LocalMedia> reports =     PictureSelector.obtainMultipleResult(data);
                selectList.addAll(reports);
                addReportAdapter.setSelectData(selectList);
                addReportAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, and the event always goes on to super, so the tap still
        // reaches the view under the finger after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isHideInput(View v, MotionEvent ev) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // rectangle in the window. The comparisons are strict, so edges count as outside: with
        // left 20 and width 100, a touch at x 20 or x 120 hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void HideSoftInput(IBinder token) {
        // A view without a window gives a null token, and then nothing is hidden.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
