/*
 * Collects a visitor's name, phone, use count, identity type, optional plate and a validity
 * window, then submits them as one JSON request to register a visitor pass. initViews binds the
 * views, fills the four identity options and wires every clickable group to the single onClick
 * dispatcher. onClick opens the time or option pickers, checks each form field in a fixed order
 * and, once all pass and the window is long enough, calls initAddVisior. The identity picker
 * writes mVisitType, which initAddVisior later reads into the request. The network result closes
 * the screen, sends the user to login, or shows the server message.
 */
package com.fentato.zexinlejia.home;

import com.fentato.zexinlejia.common.Constant;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.GsonBuilder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.VisitorPassageBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.DataUtil;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form screen for adding a visitor; the activity listens for its own clicks and routes them all
 * through one switch keyed on view id.
 */
public class AddVisitorActivity extends BaseActivity implements View.OnClickListener {


    private AppCompatTextView add_visitor_qr_code_creation_time_et;
    private AppCompatTextView add_visitor_qr_code_not_time_et;
    private ConstraintLayout add_visitor_qr_code_creation_time_group;
    private ConstraintLayout add_visitor_qr_code_not_time_group;
    private ConstraintLayout add_visitor_id_group;
    private AppCompatEditText add_visitor_car_brand_et;
    private AppCompatEditText add_visitor_qr_code_et;
    private AppCompatEditText add_visitor_name_et;
    private AppCompatEditText add_visitor_phone_et;
    private AppCompatTextView add_visitor;
    private AppCompatTextView add_visitor_id_et;
    private AppCompatImageView add_visitor_back;
    /**
     * Display labels for the identity picker; a label's index maps to the visitType code chosen in
     * the picker callback.
     */
    private List<String> options1Items = new ArrayList<>();
    /**
     * Visit type code "0" to "3" set by the identity picker and sent as visitType; it stays null
     * until a choice is made.
     */
    private String mVisitType;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_visitor;
    }

    @Override
    protected IBasePresenter setPresenter() {
        // An empty anonymous presenter satisfies the base class, since this screen calls the
        // network directly.
        return new BasePresenter() {
        };
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        View status_bar_fix = findViewById(R.id.status_bar_fix);
        // Sizes the spacer view to the system status bar height so the content sits below it; the
        // height is 0 if the dimension is not found.
        status_bar_fix.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this)));
        add_visitor = findViewById(R.id.add_visitor);
        add_visitor.setOnClickListener(this);
        add_visitor_qr_code_creation_time_et = findViewById(R.id.add_visitor_qr_code_creation_time_et);
        add_visitor_qr_code_not_time_et = findViewById(R.id.add_visitor_qr_code_not_time_et);
        add_visitor_id_group = findViewById(R.id.add_visitor_id_group);
        add_visitor_id_group.setOnClickListener(this);
        // Option order matters: the picker returns an index into this list, and the label at that
        // index picks the type code.
        options1Items.add("亲友");
        options1Items.add("外卖");
        options1Items.add("家政");
        options1Items.add("更多");

        add_visitor_name_et = findViewById(R.id.add_visitor_name_et);
        add_visitor_phone_et = findViewById(R.id.add_visitor_phone_et);
        add_visitor_car_brand_et = findViewById(R.id.add_visitor_car_brand_et);
        add_visitor_qr_code_et = findViewById(R.id.add_visitor_qr_code_et);
        add_visitor = findViewById(R.id.add_visitor);
        add_visitor_id_et = findViewById(R.id.add_visitor_id_et);

        add_visitor_qr_code_creation_time_group = findViewById(R.id.add_visitor_qr_code_creation_time_group);
        add_visitor_qr_code_creation_time_group.setOnClickListener(this);
        add_visitor_qr_code_not_time_group = findViewById(R.id.add_visitor_qr_code_not_time_group);
        add_visitor_qr_code_not_time_group.setOnClickListener(this);
        add_visitor_back = findViewById(R.id.add_visitor_back);
        add_visitor_back.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
    }


    /**
     * Launches this screen from any context with a plain explicit intent and no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddVisitorActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_visitor_qr_code_not_time_group:
                // Hides the soft keyboard first when it is up so the picker is not covered; each
                // click builds a fresh picker.
                if (isSHowKeyboard(getContext(), add_visitor_qr_code_creation_time_group)) {
                    hide();
                }
                TimePickerView pickerView = new TimePickerBuilder(AddVisitorActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        add_visitor_qr_code_not_time_et.setText(DataUtil.dateToStringAll(date));
                    }
                }).setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                        .build();
                // Resets the picker to the current moment every time it opens.
                pickerView.setDate(Calendar.getInstance());//注：根据需求来决定是否使用该方法（一般是精确到秒的情况），此项可以在弹出选择器的时候重新设置当前时间，避免在初始化之后由于时间已经设定，导致选中时间与当前时间不匹配的问题。
                pickerView.show();
                break;
            case R.id.add_visitor_qr_code_creation_time_group:
                if (isSHowKeyboard(getContext(), add_visitor_qr_code_creation_time_group)) {
                    hide();
                }
                // Same flow as the expiry picker, but the chosen date fills the effective-time
                // field.
                OnTimeSelectListener listener = new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        add_visitor_qr_code_creation_time_et.setText(DataUtil.dateToStringAll(date));
                    }
                };
                TimePickerView timePickerView = new TimePickerBuilder(AddVisitorActivity.this, listener).
                        setType(new boolean[]{true, true, true, true, true, true}).build();// 默认全部显示
                timePickerView.setDate(Calendar.getInstance());//注：根据需求来决定是否使用该方法（一般是精确到秒的情况），此项可以在弹出选择器的时候重新设置当前时间，避免在初始化之后由于时间已经设定，导致选中时间与当前时间不匹配的问题。
                timePickerView.show();
                break;
            case R.id.add_visitor:
                // Each field is rejected if it is empty or still equals its placeholder text;
                // checks run in order and only the first failure is reported before break.
                if (add_visitor_name_et.getText().toString().trim().equals("请输入访客姓名") || TextUtils.isEmpty(add_visitor_name_et.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请输入访客姓名");
                    break;
                } else if (add_visitor_phone_et.getText().toString().trim().equals("请输入访客手机号")
                        || TextUtils.isEmpty(add_visitor_phone_et.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请输入访客手机号");
                    break;
                } else if (add_visitor_qr_code_et.getText().toString().trim().equals("请输入使用次数")
                        || TextUtils.isEmpty(add_visitor_qr_code_et.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请输入使用次数");
                    break;
                } else if (add_visitor_id_et.getText().toString().trim().equals("请选择身份")
                        || TextUtils.isEmpty(add_visitor_id_et.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请选择身份");
                    break;
                } else if (add_visitor_qr_code_creation_time_et.getText().toString().trim().equals("请选择生效时间") ||
                        TextUtils.isEmpty(add_visitor_qr_code_creation_time_et.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请选择生效时间");
                    break;
                } else if (add_visitor_qr_code_not_time_et.getText().toString().trim().equals("请选择失效时间") ||
                        TextUtils.isEmpty(add_visitor_qr_code_not_time_et.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请选择失效时间");
                    break;
                } else {
                    try {
                        // startTime holds the stamp of the expiry field and endTime the stamp of
                        // the effective field, so the difference is expiry minus effective.
                        Long startTime = Long.valueOf(DataUtil.dateToStamp(add_visitor_qr_code_not_time_et.getText().toString().trim()));
                        Long endTime = Long.valueOf(DataUtil.dateToStamp(add_visitor_qr_code_creation_time_et.getText().toString().trim()));
                        // The threshold is 30*60*1000 = 1,800,000; for example, an effective stamp
                        // of 0 and an expiry stamp of 1,200,000 give 1,200,000, which is too
                        // small, so a toast is shown and the method returns without submitting.
                        if (startTime - endTime < (30 * 60 * 1000)) {
                            ToastUtil.instance().show(getContext(), "失效时间要大于生效时间半小时哦");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    initAddVisior();
                    break;
                }
            case R.id.add_visitor_id_group:
                if (isSHowKeyboard(getContext(), add_visitor_qr_code_creation_time_group)) {
                    hide();
                }
                OptionsPickerView pickerViews = new OptionsPickerBuilder(AddVisitorActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = options1Items.size() > 0 ? options1Items.get(options1) : "";
                        if (tx.equals("亲友")) {
                            mVisitType = "0";
                        } else if (tx.equals("外卖")) {
                            mVisitType = "1";
                        } else if (tx.equals("家政")) {
                            mVisitType = "2";
                        } else if (tx.equals("更多")) {
                            mVisitType = "3";
                        }
                        add_visitor_id_et.setText(tx);
                    }
                })
                        .setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                        .setContentTextSize(20)
                        .build();
                // Only the first level is given, so the picker shows a single column of the four
                // labels.
                pickerViews.setPicker(options1Items);
                pickerViews.show();
                break;
            case R.id.add_visitor_back:
                finish();
                break;
        }
    }

    /**
     * Builds the request map from stored identifiers and the form fields, serializes it to JSON
     * and posts it asynchronously.
     */
    private void initAddVisior() {
        Map<String, Object> maps = new HashMap<>();
        // Resident and room ids come from shared preferences saved elsewhere; they are sent as
        // stored.
        maps.put("resident_id", SPrefUtils.get(getContext(), "residentId"));
        maps.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        // The expiry text fills both endEveryDate and endTime, and the effective text later fills
        // both startEveryDate and startTime.
        maps.put("endEveryDate", add_visitor_qr_code_not_time_et.getText().toString().trim());
        maps.put("endTime", add_visitor_qr_code_not_time_et.getText().toString().trim());
        maps.put("idnumber", "2");
        // The second condition is the exact negation of the first, so exactly one branch runs: no
        // plate gives isdrive "0" with no plateNumber key, and a plate gives isdrive "1" plus the
        // plate.
        if (add_visitor_car_brand_et.getText().toString().trim().equals("请输入访客车牌") || TextUtils.isEmpty(add_visitor_car_brand_et.getText().toString().trim())) {
            maps.put("isdrive", "0");
        } else if (!add_visitor_car_brand_et.getText().toString().trim().equals("请输入访客车牌") &&
                !TextUtils.isEmpty(add_visitor_car_brand_et.getText().toString().trim())) {
            maps.put("isdrive", "1");
            maps.put("plateNumber", add_visitor_car_brand_et.getText().toString().trim());
        }
        maps.put("startEveryDate", add_visitor_qr_code_creation_time_et.getText().toString().trim());
        maps.put("startTime", add_visitor_qr_code_creation_time_et.getText().toString().trim());
        // The use count is sent as the raw trimmed string; nothing here checks that it is numeric.
        maps.put("times", add_visitor_qr_code_et.getText().toString().trim());
        maps.put("user_type", "2");
        maps.put("visitPhone", add_visitor_phone_et.getText().toString().trim());
        maps.put("visitType", mVisitType);
        maps.put("visitorName", add_visitor_name_et.getText().toString().trim());
        // Turning off HTML escaping keeps characters such as '<', '>' and '=' literal in the JSON
        // instead of converting them to unicode escapes.
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(maps);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryAddVisitorRecord(body).enqueue(new Callback<VisitorPassageBean>() {
            @Override
            public void onResponse(Call<VisitorPassageBean> call, Response<VisitorPassageBean> response) {
                // A non-2xx status or an empty body falls through silently, with no message to the
                // user.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode().equals(Constant.CODE)) {
                        ToastUtil.instance().show(getContext(), response.body().getMsg());
                        // Posts the plain string "AddVisitorActivity" so EventBus subscribers to
                        // String events can react, for example by refreshing a list, before this
                        // screen closes.
                        EventBus.getDefault().post("AddVisitorActivity");
                        AddVisitorActivity.this.finish();
                    } else if (response.body().getCode().equals("999")) {
                        LogOutCleanUpUtils.getInstance().cleanUp();
                        LoginActivity.startActivity(getContext());
                    } else {
                        ToastUtil.instance().show(getContext(), response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<VisitorPassageBean> call, Throwable t) {
                // Transport or conversion failures show the throwable's text as the toast message.
                ToastUtil.instance().show(getContext(), t.toString().trim());
            }
        });
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; the identifier is 0 when the
     * dimension is missing, so the method returns 0.
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int result = 0;
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the type code to "-1" when the screen is destroyed.
        mVisitType = "-1";
    }

    /**
     * Hides the keyboard using the window token of the view that currently has focus.
     */
    private void hide() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(AddVisitorActivity.this.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /*
       判断是否显示软键盘
    */
    public static boolean isSHowKeyboard(Context context, View v) {
        // Uses hideSoftInputFromWindow as a probe: it returns true only if the keyboard was
        // actually shown.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        boolean isOpen = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // When the probe closed an open keyboard, it is reopened so the check has no visible
        // effect, and true tells the caller to hide it.
        if (isOpen) {
            imm.showSoftInput(v, 0);
            return true;
        }
        return false;
    }
}
