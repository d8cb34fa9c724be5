/*
 * Runs the phone-number login screen. On first launch it shows a privacy dialog that cannot be
 * cancelled, and when a user id is already stored it jumps to StartPageActivity and finishes. The
 * code button checks the input, starts a 60-second countdown and sends the code request. The login
 * button checks the input again, posts a JSON body to signin and disables itself until
 * setSignInSuccess or setSignInFail enables it again. On success the returned user fields are
 * saved one by one through SPrefUtils before MainActivity opens, and a static callback tells
 * whoever registered it that the privacy terms were accepted.
 */
package com.fentato.zexinlejia.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.MatcherUtil;
import com.fentato.zexinlejia.common.NetworkUtil;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.LoginBean;
import com.fentato.zexinlejia.my.BaseWebViewActivity;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.DeviceIdUtil;
import com.fentato.zexinlejia.utils.DoubleClickUtils;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The activity itself handles clicks for the four views wired up in initViews, dispatching on view
 * id in onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mLoginPhone, mLoginVerificationCode;
    private AppCompatTextView get_verification_code;                   //获取验证码按钮
    /**
     * Set to true by the first countdown tick and back to false in onFinish. While it is true,
     * initCountDown does nothing, so the code button cannot send a second request during the
     * countdown.
     */
    private boolean flag;                                                            //是否在倒计时中
    private CheckBox login_cb;
    private AppCompatTextView mLoginLand;
    private Dialog dialog;
    /**
     * Kept as a field so onDestroy can cancel the running countdown.
     */
    private CountDownTimer countDownTimer;
    //同意隐私政策后的回调
    public static onApplicationCallback mApplicationCallback;

    /**
     * FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so both are
     * added. The login screen then becomes the only activity in a fresh task, and Back cannot
     * return to the screens that were open before.
     */
    public static void startActivity(Context context) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, LoginActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);//清除任务栈中已有的Activity
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        // An empty "isFirst" value means the agree button in showPrivacy has never stored its
        // timestamp. In that case the dialog is shown, and the device id is stored only when the
        // user agrees; otherwise the device id is refreshed here on every launch.
        if (TextUtils.isEmpty(SPrefUtils.get(getContext(), "isFirst"))) {
            showPrivacy();
        } else {
            //获取设备ID
            SPrefUtils.put(getContext(), "deviceId", DeviceIdUtil.getDeviceId(getContext()));
        }

        //当ID不为空时进行自动登录
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "id"))) {
            // A stored "id" comes from an earlier setSignInSuccess. The return skips all view
            // setup because the activity is already finishing.
            StartPageActivity.startActivity(getContext());
            finish();
            return;
        }
        //协议提示文字
        AppCompatTextView loginOne = findViewById(R.id.login_one);

        mLoginLand = findViewById(R.id.login_land);
        // Starts enabled; register disables it while a sign-in request is pending.
        mLoginLand.setEnabled(true);
        mLoginPhone = findViewById(R.id.login_phone);
        mLoginVerificationCode = findViewById(R.id.login_verification_code);

        //点击同意隐私政策
        SpannableStringBuilder spannableString = new SpannableStringBuilder("点击即表示同意《隐私政策》和《服务条款》");
        // Offsets are character indexes into the string above: 7 to 13 covers 《隐私政策》, and 14 to
        // the end covers 《服务条款》. If the text changes, these numbers must be recounted.
        spannableString.setSpan(new TextPrivacyClick(), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextServerClick(), 14, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans draw but never receive taps.
        loginOne.setMovementMethod(LinkMovementMethod.getInstance());
        //去除点击事件后文本背景
        loginOne.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
        loginOne.setText(spannableString);
        //协议同意
        login_cb = findViewById(R.id.login_cb);
        //获取验证码
        get_verification_code = findViewById(R.id.get_verification_code);

        get_verification_code.setOnClickListener(this);
        mLoginVerificationCode.setOnClickListener(this);
        mLoginPhone.setOnClickListener(this);
        mLoginLand.setOnClickListener(this);

        // Swaps the login button background between two drawables depending on whether the code
        // field is empty. It changes only the look, not the enabled state.
        mLoginVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mLoginLand.setBackgroundResource(R.drawable.login_bg_finish);
                } else {
                    mLoginLand.setBackgroundResource(R.drawable.login_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //获取验证码，请求服务器
    private void requestCode() {
        // Checks run in order: phone format, then network, then agreement. Only the first failing
        // check shows its toast.
        String phoneNumber = mLoginPhone.getText().toString();
        if (!MatcherUtil.isMobileNO(phoneNumber)) {
            ToastUtil.instance().show(getContext(), "请填写正确的手机号");
            return;
        }
        if (!NetworkUtil.isNetAvailable(getContext())) {
            ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
            return;
        }
        if (!login_cb.isChecked()) {
            ToastUtil.instance().show(getContext(), "请先勾选同意后再进行登录");
            return;
        }
        // The request itself is sent from inside initCountDown, so it only goes out when no
        // countdown is already running.
        initCountDown();
    }


    //注册，请求服务器
    private void register() {
        // Unlike requestCode, both values are trimmed here. A phone number with surrounding spaces
        // can therefore pass this check but fail the same check in requestCode.
        String phoneNumber = mLoginPhone.getText().toString().trim();
        String code = mLoginVerificationCode.getText().toString().trim();

        if (!login_cb.isChecked()) {
            ToastUtil.instance().show(getContext(), "请先勾选同意后再进行登录");
            return;
        }
        if (!MatcherUtil.isMobileNO(phoneNumber)) {
            ToastUtil.instance().show(getContext(), "请填写正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.instance().show(getContext(), "请填写验证码");
            return;
        }
        if (!NetworkUtil.isNetAvailable(getContext())) {
            ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
            return;
        }
        // Gson turns this map into one flat JSON object of string values. The loginState value
        // here ("2") differs from the one initRequestCode sends ("3").
        HashMap<String, String> map = new HashMap<>();
        map.put("Sendtext", code);
        map.put("user_phone", phoneNumber);
        map.put("user_type", "1");
        map.put("model", Build.MODEL);
        map.put("version", Build.VERSION.RELEASE);
        map.put("deviceId", DeviceIdUtil.getDeviceId(getContext()));
        map.put("client_type", "2");
        map.put("loginState", "2");

        //先存本地，再走请求进行
        SPrefUtils.put(getContext(), "user_phone", phoneNumber);

        // Disabling the button blocks further login taps until one of the callbacks in
        // initRequsetSignIn enables it again.
        mLoginLand.setEnabled(false);
        initRequsetSignIn(map);
    }

    //点击即表示同意《隐私政策》和《服务条款》
    private class TextPrivacyClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            //设置文字颜色
            ds.setColor(getContext().getResources().getColor(R.color.font_yellow));
            // 去掉下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // A path rather than a full URL; BaseWebViewActivity receives it as is.
            BaseWebViewActivity.startActivity(getContext(), "/wy/appAgreement/app_privacy_policy.html");
        }
    }

    /**
     * Same look as TextPrivacyClick, but opens the service agreement page.
     */
    private class TextServerClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            //设置文字颜色
            ds.setColor(getContext().getResources().getColor(R.color.font_yellow));
            // 去掉下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            BaseWebViewActivity.startActivity(getContext(), "/wy/appAgreement/app_service_agreement.html");
        }
    }

    //发送请求登录
    private void initRequsetSignIn(HashMap<String, String> map) {
        //将参数转换为JSON，
        String strGson = new Gson().toJson(map);
        //配置body
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strGson);
        //创建接口的实例,调取请求方法
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).signin(body).enqueue(new ZXCustomCallback<ZXCustomBean<LoginBean>>() {
            @Override
            protected void success(ZXCustomBean<LoginBean> response) {
                // Called before setSignInSuccess stores the new session values, so any cleanup it
                // does runs before they are written.
                LogOutCleanUpUtils.getInstance().cleanUp();
                // Only the datas part of the response is passed on; setSignInSuccess handles a
                // null value.
                setSignInSuccess(response.getDatas());
            }

            @Override
            protected void failed(String msg) {
                setSignInFail(msg);
            }
        });
    }

    //获取验证码倒数60秒
    private void initCountDown() {
        // When a countdown is already running this call does nothing, including sending no code
        // request.
        if (!flag) {
            //参数: 总时长,步长
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Set on each tick rather than when the timer starts, so flag stays false
                    // until the first tick arrives.
                    flag = true;
                    // Whole seconds by integer division, for example 59 400 ms left shows
                    // "倒计时59秒".
                    get_verification_code.setText("倒计时" + millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    // Clearing the flag here is what allows the next tap to start a new countdown
                    // and request.
                    flag = false;
                    get_verification_code.setText("获取验证码");
                }
            };
            // The countdown starts before the request is sent and keeps running even if the
            // request fails.
            countDownTimer.start();
            //发送验证码请求
            initRequestCode(mLoginPhone.getText().toString());
        }
    }

    //请求验证码
    private void initRequestCode(String userPhone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_phone", userPhone);
        map.put("user_type", "1");
        map.put("loginState", "3");
        //将参数转换为JSON，
        String strGson = new Gson().toJson(map);
        //配置body
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strGson);
        //创建接口的实例,调取请求方法
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).login(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            public void successTip(String tip) {
                super.successTip(tip);
                Toast.makeText(getContext(), tip, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void failed(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void success(ZXCustomBean response) {

            }

        });
    }


    //登录成功
    public void setSignInSuccess(LoginBean data) {
        // Enabled again first, so a null data value still leaves the button usable and shows the
        // success toast, but the user stays on this screen.
        mLoginLand.setEnabled(true);
        Toast.makeText(this, "成功登录", Toast.LENGTH_LONG).show();
        if (data != null) {
            // This "id" key is the one initViews checks on the next launch to skip login.
            SPrefUtils.put(getContext(), "id", data.getId());
            SPrefUtils.put(getContext(), "userName", data.getName());        //用户名
            SPrefUtils.put(getContext(), "type", data.getType());
            SPrefUtils.put(getContext(), "user_phone", data.getUser_phone());
            SPrefUtils.put(getContext(), "gender", data.getGender());          //性别
            // open_id and deviceId are both filled from getDeviceId.
            SPrefUtils.put(getContext(), "open_id", data.getDeviceId());
            SPrefUtils.put(getContext(), "education", data.getEducation());
            SPrefUtils.put(getContext(), "job", data.getJob());
            SPrefUtils.put(getContext(), "user_type", data.getUser_type());
            SPrefUtils.put(getContext(), "head_img_url", data.getHead_img_url());
            SPrefUtils.put(getContext(), "deviceId", data.getDeviceId());
            SPrefUtils.put(getContext(), "client_type", data.getClient_type());
            SPrefUtils.put(getContext(), "model", data.getModel());
            SPrefUtils.put(getContext(), "version", data.getVersion());
            SPrefUtils.put(getContext(), "faceStatus", data.getFaceStatus());
            SPrefUtils.put(getContext(), "carStatus", data.getCarStatus());
            SPrefUtils.put(getContext(), "roomStatus", data.getRoomStatus());
            SPrefUtils.put(getContext(), "parkingStatus", data.getParkingStatus());
            SPrefUtils.put(getContext(), "residentId", data.getResidentId());
            SPrefUtils.put(getContext(), "userId", data.getId());//Id
            SPrefUtils.put(getContext(), "qduserId", data.getId());
            SPrefUtils.put(getContext(), "encryption_userid", data.getUserid());//用户加密Id
            // An empty or null card path is stored as "", so readers of "cardImagePath" always get
            // a string.
            if (TextUtils.isEmpty(data.getCardImagePath())) {
                SPrefUtils.put(getContext(), "cardImagePath", "");
            } else {
                SPrefUtils.put(getContext(), "cardImagePath", data.getCardImagePath());        //住户卡图
            }
            // Navigation and finish happen only inside the null check, after every value has been
            // saved.
            MainActivity.startActivity(this);
            finish();
        }
    }


    //登录失败
    public void setSignInFail(String msg) {
        // Enables the login button again so the user can retry.
        mLoginLand.setEnabled(true);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected BasePresenter setPresenter() {
        // An anonymous BasePresenter with no added members; this screen uses no presenter logic.
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_land:                                       //登录
                // A tap that DoubleClickUtils reports as too fast is dropped with a toast instead
                // of calling register.
                if (!DoubleClickUtils.isFastDoubleClick()) {
                    register();
                } else {
                    ToastUtil.instance().show(getContext(), "点击过快，稍后再点哦");
                }
                break;
            case R.id.get_verification_code:                            //申请验证码
                requestCode();
                break;
            case R.id.login_phone:
                // The numeric input type is set when the field is tapped, not when the layout is
                // built.
                mLoginPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.login_verification_code:
                mLoginVerificationCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }
    }

    //点击输入框以外区域时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The event is always passed on to super, so taps on other
        // views still work after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断点击位置是否在获得焦点的EditText之外
    private boolean isHideInput(View v, MotionEvent ev) {
        // Views that are not EditText never hide the keyboard. The bounds are the view's window
        // position plus its size, for example left 40 and width 1000 give right 1040.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1];
            int bottom = top + v.getHeight(), right = left + v.getWidth();
            // 点击的是输入框区域时返回false，保留点击事件
            return !(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }

    private void HideSoftInput(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so the call is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    private void showPrivacy() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_show, null);
        AppCompatTextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText("服务协议和隐私政策");
        AppCompatTextView contentTv = v.findViewById(R.id.content_tv);
        SpannableStringBuilder spannableString = new SpannableStringBuilder("请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供报事报修、蓝牙开门等服务，我们需要收集你的设备信息、操作日志等个人信息。\n你可阅读《隐私政策》，《服务协议》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        // Fixed character offsets into the text above. Any edit to that text means both span
        // ranges must be counted again.
        spannableString.setSpan(new TextPrivacyClick(), 84, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextServerClick(), 91, 97, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        //去除点击事件后文本背景
        contentTv.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
        contentTv.setText(spannableString);
        AppCompatTextView btnDisagree = v.findViewById(R.id.btn_disagree);

        //显示对话框
        dialog = new AlertDialog.Builder(this).setView(v).setCancelable(false).show();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Multiplying before dividing keeps the integer result exact, for example a 1080 by 2340
        // screen gives a dialog 864 wide and 1170 tall.
        params.width = dm.widthPixels * 4 / 5;
        params.height = dm.heightPixels * 1 / 2;
        dialog.getWindow().setAttributes(params);
        // Makes the window background transparent so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining closes the dialog and finishes this activity; "isFirst" stays empty,
                // so the dialog shows again on the next launch.
                finish();
            }
        });

        AppCompatTextView btnAgree = v.findViewById(R.id.btn_agree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //生成个人标识
                SPrefUtils.put(getContext(), "deviceId", DeviceIdUtil.getDeviceId(getContext()));
                //存储已同意隐私协议的标识
                SPrefUtils.put(getContext(), "isFirst", System.currentTimeMillis() + "");
                //通知回调
                mApplicationCallback.applicationCallback();
                dialog.dismiss();
            }
        });

    }


    /**
     * The callback is held in a static field, so it stays set after this activity is gone and is
     * invoked when the user agrees.
     */
    public static void setOnApplicationCallback(onApplicationCallback callback) {
        mApplicationCallback = callback;
    }

    //同意隐私政策后的回调接口
    public interface onApplicationCallback {
        void applicationCallback();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops later ticks and onFinish from writing to this activity's views
            // after it is destroyed.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initDate() {

    }
}
