/*
 * Collects a new household member for a room: the relation, name, phone and, for tenants and
 * others, an expiry date, then posts them as JSON to the add-family endpoint. The relation is
 * picked on SelecterMemberActivity and comes back as a MyEventOther event whose text is the
 * relation label. onEventMyContent turns that label into a numeric relation code and shows or
 * hides the expiry row. The activity registers with EventBus in initViews and unregisters in
 * onDestroy. On success it posts its own MyEventOther so other subscribers can refresh, then
 * closes.
 */
package com.fentato.zexinlejia.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.my.eventbus.MyEventOther;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.DataUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddMemberActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView add_member_back;
    private ConstraintLayout add_member_relation;
    private AppCompatTextView add_member_textType;
    private AppCompatTextView add_member_add;
    private AppCompatEditText add_member_input_name;
    private AppCompatEditText add_member_input_phone;
    private AppCompatTextView add_member_time;
    private ConstraintLayout add_member_invalid_time;
    /**
     * Room to add the member to; when the extra is empty or null, the stored room id is used
     * instead.
     */
    private String mRoomId;
    /**
     * Relation code sent as "relation": "1" spouse, "2" child, "3" parent, "4" tenant, "9" other;
     * only onEventMyContent sets it to one of these.
     */
    private String mSelecterSex;
    private InputMethodManager manager;

    public static void startActivity(Context context, String roomid) {
        Intent intent = new Intent();
        intent.putExtra("roomid", roomid);
        intent.setClass(context, AddMemberActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_member;
    }

    @Override
    protected void initViews() {

        // Registered here, before any relation event can arrive, so a choice made on the selection
        // screen reaches onEventMyContent.
        EventBus.getDefault().register(this);
        mRoomId = getIntent().getStringExtra("roomid");

        add_member_back = findViewById(R.id.add_member_back);
        add_member_back.setOnClickListener(this);
        add_member_relation = findViewById(R.id.add_member_relation);
        add_member_relation.setOnClickListener(this);

        add_member_textType = findViewById(R.id.add_member_textType);
        add_member_add = findViewById(R.id.add_member_add);
        add_member_add.setOnClickListener(this);

        add_member_input_name = findViewById(R.id.add_member_input_name);
        add_member_input_phone = findViewById(R.id.add_member_input_phone);

        add_member_time = findViewById(R.id.add_member_time);

        add_member_invalid_time = findViewById(R.id.add_member_invalid_time);
        add_member_invalid_time.setOnClickListener(this);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_member_back:
                finish();
                break;
            case R.id.add_member_add:
                // The checks run in this order and stop at the first failure, with one toast each;
                // a field counts as missing when it is empty or still holds its placeholder text.
                if (add_member_textType.getText().toString().trim().equals("请选择") || TextUtils.isEmpty(add_member_textType.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请选择与房主关系");
                } else if (add_member_input_name.getText().toString().trim().equals("请输入姓名") || TextUtils.isEmpty(add_member_input_name.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请输入姓名");
                } else if (add_member_input_phone.getText().toString().trim().equals("请输入手机号") || TextUtils.isEmpty(add_member_input_phone.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请输入手机号");
                } else if ((add_member_textType.getText().equals("租户") || add_member_textType.getText().equals("其他")) && (add_member_time.getText().toString().trim().equals("请选择") || TextUtils.isEmpty(add_member_time.getText().toString().trim()))) {
                    ToastUtil.instance().show(getContext(), "请选择失效时间");
                } else {
                    initAddMemberData();
                }
                break;
            case R.id.add_member_relation:
                // Opens the relation picker; its result comes back through EventBus, not as an
                // activity result.
                SelecterMemberActivity.startActivity(getContext());
                break;
            case R.id.add_member_invalid_time:
                // Closes the soft keyboard first so it does not cover the date picker.
                if (isSHowKeyboard(getContext(), add_member_invalid_time)) {
                    hide();
                }
                TimePickerView pvTime = new TimePickerBuilder(AddMemberActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // DataUtil.dateToString formats the chosen date, and initAddMemberData
                        // later sends it as expireDate.
                        add_member_time.setText(DataUtil.dateToString(date));
                    }
                }).build();
                pvTime.show();
                break;
        }
    }

    /**
     * Hides the keyboard using the window token of whichever view currently has focus.
     */
    private void hide() {

        manager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            //调用系统输入法管理类来隐藏输入法
            //获取这个View的窗口Token；第二个参数时一个附加选项
            manager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), manager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 判断是否显示软键盘
     */
    public static boolean isSHowKeyboard(Context context, View extraEdtView) {
        boolean isShowKeyBoard = false;
        InputMethodManager localInputmethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow returns true only if it actually hid a keyboard, so true means
        // one was showing; showSoftInput then brings it back, so the check itself leaves the
        // screen as it was. With the keyboard open the result is true and the caller then hides
        // it; with it closed the result is false and nothing changes.
        if (localInputmethodManager.hideSoftInputFromWindow(extraEdtView.getWindowToken(), 0)) {
            localInputmethodManager.showSoftInput(extraEdtView, 0);
            isShowKeyBoard = true;
        }
        return isShowKeyBoard;
    }

    private void initAddMemberData() {
        Map<String, Object> map = new HashMap<>();
        // Prefers the room passed in the intent; an empty or null extra falls back to the "roomId"
        // saved in shared preferences.
        if (!TextUtils.isEmpty(mRoomId)) {
            map.put("roomId", mRoomId + "");
        } else {
            map.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        }
        map.put("relation", mSelecterSex);//关系
        map.put("name", add_member_input_name.getText().toString().trim() + "");
        map.put("phoneNo", add_member_input_phone.getText().toString().trim() + "");
        // Relations without an expiry row send a fixed expiry string in place of user input.
        if (add_member_textType.getText().equals("租户") || add_member_textType.getText().equals("其他")) {
            map.put("expireDate", add_member_time.getText().toString().trim() + "");
        } else {
            map.put("expireDate", "2121-11-30");
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryAddFamily(requestBody).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                // Tells listeners a member was added; this label matches none of the branches in
                // onEventMyContent, so this activity's own subscription ignores it.
                EventBus.getDefault().post(new MyEventOther("AddMemberActivity"));
                finish();
            }

            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                EventBus.getDefault().post(new MyEventOther("AddMemberActivity"));
                finish();
            }

            @Override
            protected void failed(String errMsg) {
                // Shows the server's error message and keeps the form open so the input can be
                // corrected.
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    /**
     * Runs on the main thread because it updates views. Maps each known relation label to its code
     * and sets the expiry row: spouse, child and parent hide it, tenant and other show it. An
     * empty or unknown label leaves the form unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyContent(MyEventOther messageEvent) {
        if (!TextUtils.isEmpty(messageEvent.getStrMsg()) && messageEvent.getStrMsg().equals("配偶")) {
            mSelecterSex = "1";
            add_member_textType.setText("配偶");
            add_member_invalid_time.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(messageEvent.getStrMsg()) && messageEvent.getStrMsg().equals("子女")) {
            mSelecterSex = "2";
            add_member_textType.setText("子女");
            add_member_invalid_time.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(messageEvent.getStrMsg()) && messageEvent.getStrMsg().equals("父母")) {
            mSelecterSex = "3";
            add_member_textType.setText("父母");
            add_member_invalid_time.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(messageEvent.getStrMsg()) && messageEvent.getStrMsg().equals("租户")) {
            mSelecterSex = "4";
            add_member_textType.setText("租户");
            add_member_invalid_time.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(messageEvent.getStrMsg()) && messageEvent.getStrMsg().equals("其他")) {
            mSelecterSex = "9";
            add_member_textType.setText("其他");
            add_member_invalid_time.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the relation code; unregister is called only while the subscriber is still
        // registered.
        mSelecterSex = "0";
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension; getIdentifier returns 0 when it is
     * missing, and the result then stays 0 pixels.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
