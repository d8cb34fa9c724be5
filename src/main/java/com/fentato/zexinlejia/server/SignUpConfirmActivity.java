/*
 * Shows a sign-up confirmation form for one activity, identified by the activityId extra, and
 * submits the resident's registration. initViews binds the views, builds the loading and
 * sex-picker dialogs and registers with EventBus. It then requests the activity's details, and the
 * response decides which optional rows are visible and fills in the title, time, address and
 * price. Option choices are edited on ActivitySelectActivity, and a list of option details posted
 * on EventBus is turned by MyHouseEvent into the request entries held in activityOptionRQList.
 * Tapping submit checks the name, the phone and that at least one option entry exists;
 * initSubmitData then posts the form and, on success, moves to SubmitSuccessActivity.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.bean.ActivityOptionDetailRSListBean;
import com.fentato.zexinlejia.server.bean.OptionRQListBean;
import com.fentato.zexinlejia.server.bean.SignUpConfirmBean;
import com.fentato.zexinlejia.utils.CustomDialog;
import com.fentato.zexinlejia.utils.DataUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own clicks through onClick. The fields hold the views bound in initViews plus the
 * form state shared by the network callbacks, the sex dialog and the EventBus handler.
 */
public class SignUpConfirmActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView sign_up_confirm_submit;
    /**
     * Option details from the server response, later replaced by the entries received in
     * MyHouseEvent; passed to ActivitySelectActivity when the select or number row is tapped.
     */
    private List<ActivityOptionDetailRSListBean> activityOptionDetailRSList = new ArrayList<>();
    /**
     * Request entries built in MyHouseEvent and sent as activityOptionRQList on submit; submission
     * is refused while this list is empty.
     */
    private List<OptionRQListBean> activityOptionRQList = new ArrayList<>();
    /**
     * Labels shown in the sex wheel, in wheel index order.
     */
    private List<String> mStringList;
    private WheelView select_sex_rv;
    private CustomDialog customDialog;
    private AppCompatTextView select_sex_cancel;
    private AppCompatTextView select_sex_define;
    /**
     * Label currently highlighted in the wheel; it starts as the first label, so confirming
     * without scrolling picks that one.
     */
    private String mSelecterText;
    /**
     * Code sent as sex on submit, 1 for 男 and 0 for 女; it stays null until the dialog is
     * confirmed.
     */
    private String mSelecterSex;
    private String activityId;
    private LinearLayoutCompat sign_up_confirm_select;
    private View sign_up_confirm_select_view;
    private LinearLayoutCompat sign_up_confirm_card;
    private View sign_up_confirm_card_view;
    private LinearLayoutCompat sign_up_confirm_age;
    private View sign_up_confirm_age_view;
    private LinearLayoutCompat sign_up_confirm_sex;
    private View sign_up_confirm_sex_view;
    private LinearLayoutCompat sign_up_confirm_number;
    private AppCompatEditText sign_up_confirm_name;
    private AppCompatEditText sign_up_confirm_phone;
    private AppCompatEditText sign_up_confirm_id;
    private AppCompatEditText sign_up_confirm_age_et;
    private AppCompatTextView sign_up_confirm_sex_textview;
    private AppCompatTextView sign_up_confirm_number_text;
    /**
     * Option type from the response, forwarded unchanged to ActivitySelectActivity.
     */
    private String optionType;
    private AppCompatTextView sign_up_confirm_select_text;
    private LoadingDailog mDialog;
    private AppCompatTextView sign_up_confirm_amount;
    private AppCompatTextView sign_up_confirm_title;
    private AppCompatTextView sign_up_confirm_time;
    private AppCompatTextView sign_up_confirm_content;
    private AppCompatImageView sign_up_confirm_back;

    /**
     * Opens this screen for one activity; the id travels under the activityId extra key, which
     * initViews reads back with the same key.
     */
    public static void startActivity(Context context, String activityId) {
        Intent intent = new Intent();
        intent.setClass(context,SignUpConfirmActivity.class);
        intent.putExtra("activityId",activityId);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter setPresenter() {
        // An empty presenter: this screen calls RetrofitManager directly rather than going through
        // a presenter.
        return new BasePresenter() {
        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_sign_up_confirm;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        // Loading dialog shown during submission; back can cancel it, but touches outside cannot.
        mDialog = new LoadingDailog.Builder(getContext())
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        // Registration lets MyHouseEvent receive posted option lists; onDestroy unregisters it.
        EventBus.getDefault().register(SignUpConfirmActivity.this);
        sign_up_confirm_submit = findViewById(R.id.sign_up_confirm_submit);
        sign_up_confirm_submit.setOnClickListener(this);

        // The sex picker dialog must exist before initDialog runs, because that method looks its
        // views up inside it.
        customDialog = new CustomDialog(getContext(),-1,
                -2,R.layout.activity_selecter_sex,R.style.pop_anim_style,80,0);
        // The picker can be closed only through its cancel or confirm buttons.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);

        activityId = getIntent().getStringExtra("activityId");
        sign_up_confirm_select = findViewById(R.id.sign_up_confirm_select);
        sign_up_confirm_select.setOnClickListener(this);
        sign_up_confirm_select_view = findViewById(R.id.sign_up_confirm_select_view);
        sign_up_confirm_card = findViewById(R.id.sign_up_confirm_card);
        sign_up_confirm_card_view = findViewById(R.id.sign_up_confirm_card_view);
        sign_up_confirm_age = findViewById(R.id.sign_up_confirm_age);
        sign_up_confirm_age_view = findViewById(R.id.sign_up_confirm_age_view);
        sign_up_confirm_sex = findViewById(R.id.sign_up_confirm_sex);
        sign_up_confirm_sex.setOnClickListener(this);
        sign_up_confirm_sex_view = findViewById(R.id.sign_up_confirm_sex_view);
        sign_up_confirm_number = findViewById(R.id.sign_up_confirm_number);
        sign_up_confirm_number.setOnClickListener(this);
        sign_up_confirm_name = findViewById(R.id.sign_up_confirm_name);
        // Name and phone are prefilled from stored values only when those are non-empty; otherwise
        // the fields are left untouched.
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(),"userName"))){
            sign_up_confirm_name.setText(SPrefUtils.get(getContext(),"userName"));
        }
        sign_up_confirm_phone = findViewById(R.id.sign_up_confirm_phone);
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(),"user_phone"))){
            sign_up_confirm_phone.setText(SPrefUtils.get(getContext(),"user_phone"));
        }
        sign_up_confirm_id = findViewById(R.id.sign_up_confirm_id);
        sign_up_confirm_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text past 18 characters is cut back to the first 18, with a toast. The setText
                // call fires this watcher again, but the new text is 18 long, so the check fails
                // and there is no loop. Moving the cursor to the end keeps the typing position
                // after the replacement.
                if (charSequence.length() > 18){
                    ToastUtil.instance().show(getContext(),"身份证最多18位哦");
                    sign_up_confirm_id.setText(charSequence.toString().substring(0,18));
                    sign_up_confirm_id.setSelection(sign_up_confirm_id.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sign_up_confirm_age_et = findViewById(R.id.sign_up_confirm_age_et);
        sign_up_confirm_age_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same truncation as the id field with a 3-character limit, so pasting 1234 leaves
                // 123.
                if (charSequence.length() > 3){
                    ToastUtil.instance().show(getContext(),"年龄最多3位哦");
                    sign_up_confirm_age_et.setText(charSequence.toString().substring(0,3));
                    sign_up_confirm_age_et.setSelection(sign_up_confirm_age_et.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sign_up_confirm_sex_textview = findViewById(R.id.sign_up_confirm_sex_textview);
        sign_up_confirm_number_text = findViewById(R.id.sign_up_confirm_number_text);
        sign_up_confirm_select_text = findViewById(R.id.sign_up_confirm_select_text);

        sign_up_confirm_amount = findViewById(R.id.sign_up_confirm_amount);
        sign_up_confirm_title = findViewById(R.id.sign_up_confirm_title);
        sign_up_confirm_time = findViewById(R.id.sign_up_confirm_time);
        sign_up_confirm_content = findViewById(R.id.sign_up_confirm_content);

        sign_up_confirm_back = findViewById(R.id.sign_up_confirm_back);
        sign_up_confirm_back.setOnClickListener(this);

        // Sets up the sex wheel, which needs customDialog to be built already.
        initDialog();

        // Starts the detail request; its callback writes to the views bound above.
        initSignUpDate();
    }

    /**
     * Posts residentId and activityId as a JSON body to querySignUpConfirm and applies the
     * response in the callback.
     */
    private void initSignUpDate() {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("residentId",SPrefUtils.get(getContext(),"residentId"));
        stringObjectHashMap.put("activityId",activityId);
        String json = new Gson().toJson(stringObjectHashMap);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .querySignUpConfirm(requestBody).enqueue(new ZXCustomCallback<ZXCustomBean<SignUpConfirmBean>>() {
            @Override
            protected void success(ZXCustomBean<SignUpConfirmBean> data) {

                // Replaced only when the response has a list, so a missing list leaves the current
                // list in place rather than null.
                if (data.getDatas().getActivityOptionDetailRSList() != null){
                    activityOptionDetailRSList = data.getDatas().getActivityOptionDetailRSList();
                }

                // Each optional row and its divider view are shown only when the matching flag is
                // true; a null flag hides them the same as false.
                if (data.getDatas().getIdCard() != null&& data.getDatas().getIdCard()){
                    sign_up_confirm_card.setVisibility(View.VISIBLE);
                    sign_up_confirm_card_view.setVisibility(View.VISIBLE);
                }else {
                    sign_up_confirm_card.setVisibility(View.GONE);
                    sign_up_confirm_card_view.setVisibility(View.GONE);
                }

                if (data.getDatas().getAge() != null&& data.getDatas().getAge()){
                    sign_up_confirm_age.setVisibility(View.VISIBLE);
                    sign_up_confirm_age_view.setVisibility(View.VISIBLE);
                }else {
                    sign_up_confirm_age.setVisibility(View.GONE);
                    sign_up_confirm_age_view.setVisibility(View.GONE);
                }

                if (data.getDatas().getSex() != null&& data.getDatas().getSex()){
                    sign_up_confirm_sex.setVisibility(View.VISIBLE);
                    sign_up_confirm_sex_view.setVisibility(View.VISIBLE);
                }else {
                    sign_up_confirm_sex.setVisibility(View.GONE);
                    sign_up_confirm_sex_view.setVisibility(View.GONE);
                }

                if (data.getDatas().getOption() != null&& data.getDatas().getOption()){
                    sign_up_confirm_select.setVisibility(View.VISIBLE);
                    sign_up_confirm_select_view.setVisibility(View.VISIBLE);
                }else {
                    sign_up_confirm_select.setVisibility(View.GONE);
                    sign_up_confirm_select_view.setVisibility(View.GONE);
                }

                if (data.getDatas().getOptionType() != null){
                    optionType = data.getDatas().getOptionType();
                }

                // A positive amount is shown followed by 元; a null, zero or negative amount shows
                // 免费.
                if (data.getDatas().getAmount() != null && data.getDatas().getAmount() > 0){
                    sign_up_confirm_amount.setText(data.getDatas().getAmount()+"元");
                }else {
                    sign_up_confirm_amount.setText("免费");
                }

                if (data.getDatas().getTitle() != null){
                    sign_up_confirm_title.setText(data.getDatas().getTitle());
                }

                // Both times must be present. Each is divided by 1000 before it is formatted with
                // the pattern, and the two results are joined with 至.
                if (data.getDatas().getStartTime() != null && data.getDatas().getEndTime() != null){
                    String startTimeText = DataUtil.timeStamp2Date(String.valueOf(data.getDatas()
                            .getStartTime()/1000),"yyyy-MM-dd HH:mm");
                    String endTimeText = DataUtil.timeStamp2Date(String.valueOf(data.getDatas()
                            .getEndTime()/1000),"yyyy-MM-dd HH:mm");
                    sign_up_confirm_time.setText(startTimeText+"至"+endTimeText);
                }

                if (data.getDatas().getAddress() != null){
                    sign_up_confirm_content.setText(data.getDatas().getAddress());
                }
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(),errMsg);
            }
        });
    }

    @Override
    protected void initDate() {

    }

    @Override
    public void onClick(View view) {
        // The select row and the number row both open ActivitySelectActivity with the current
        // details and option type.
        switch (view.getId()){
            case R.id.sign_up_confirm_select:
                ActivitySelectActivity.startActivity(getContext(),activityOptionDetailRSList,optionType);
                break;
            case R.id.sign_up_confirm_submit:
                // Checks run in the order name, phone, option entries; the first failure shows its
                // toast and returns without submitting.
                if (TextUtils.isEmpty(sign_up_confirm_name.getText())){
                    ToastUtil.instance().show(getContext(),"请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(sign_up_confirm_phone.getText())){
                    ToastUtil.instance().show(getContext(),"请输入手机号");
                    return;
                }
                if (activityOptionRQList == null){
                    ToastUtil.instance().show(getContext(),"报名人数不能为0");
                    return;
                }

                if (activityOptionRQList != null && activityOptionRQList.size() == 0){
                    ToastUtil.instance().show(getContext(),"报名人数不能为0");
                    return;
                }

                initSubmitData();
                break;
            case R.id.sign_up_confirm_back:
                finish();
                break;
            case R.id.sign_up_confirm_number:
                ActivitySelectActivity.startActivity(getContext(),activityOptionDetailRSList,optionType);
                break;
            case R.id.sign_up_confirm_sex:
                // Opens the sex picker; its buttons are wired in initDialog.
                customDialog.show();
                break;
        }
    }

    /**
     * Builds the registration body from the form fields, the stored residentId and roomId, and the
     * option entries, then posts it to queryActivitySingUp. Age and id card are read even when
     * their rows are hidden, so they are sent as whatever text the fields hold, possibly empty.
     */
    private void initSubmitData() {
        // Shown before the request and dismissed in both callbacks.
        mDialog.show();
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("activityId",activityId);
        stringObjectHashMap.put("activityOptionRQList",activityOptionRQList);
        stringObjectHashMap.put("age",sign_up_confirm_age_et.getText().toString().trim());
        stringObjectHashMap.put("idCard",sign_up_confirm_id.getText().toString().trim());
        stringObjectHashMap.put("name",sign_up_confirm_name.getText().toString().trim());
        stringObjectHashMap.put("phoneNo",sign_up_confirm_phone.getText().toString().trim());
        stringObjectHashMap.put("residentId",SPrefUtils.get(getContext(),"residentId"));
        stringObjectHashMap.put("sex",mSelecterSex);
        stringObjectHashMap.put("roomId",SPrefUtils.get(getContext(),"roomId"));
        // totalNum comes from the first entry only: if that entry's total number is 3, totalNum is
        // "3".
        if (activityOptionRQList != null && activityOptionRQList.size() > 0){
            stringObjectHashMap.put("totalNum",activityOptionRQList.get(0).getTotalNumber());
        }
        String json = new Gson().toJson(stringObjectHashMap);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryActivitySingUp(requestBody).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {

                mDialog.dismiss();
                // The server message is toasted when present. This screen then finishes after
                // opening the success screen, so back does not return to the submitted form.
                if (data.getMsg() != null){
                    ToastUtil.instance().show(getContext(),data.getMsg());
                }
                SubmitSuccessActivity.startActivity(getContext());
                SignUpConfirmActivity.this.finish();
            }

            @Override
            protected void failed(String errMsg) {
                mDialog.dismiss();
                ToastUtil.instance().show(getContext(),errMsg);
            }
        });
    }

    /**
     * Wires the picker's buttons and wheel; confirm maps the highlighted label to the sex code and
     * copies the label to the sex row.
     */
    private void initDialog() {
        select_sex_cancel = customDialog.findViewById(R.id.select_sex_cancel);
        select_sex_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        select_sex_define = customDialog.findViewById(R.id.select_sex_define);
        select_sex_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 男 maps to 1 and 女 to 0; any other label leaves mSelecterSex as it was.
                if (mSelecterText.equals("男")){
                    mSelecterSex = "1";
                }else if (mSelecterText.equals("女")){
                    mSelecterSex = "0";
                }
                sign_up_confirm_sex_textview.setText(mSelecterText);
                customDialog.dismiss();
            }
        });
        select_sex_rv = customDialog.findViewById(R.id.select_sex_rv);
        // Kept hidden until setDialogDate fills it with labels.
        select_sex_rv.setVisibility(View.GONE);
        setDialogDate();
    }

    /**
     * Receives an option detail list posted on EventBus, on the main thread because it updates
     * views. Both lists are cleared first, so a repeated selection replaces the earlier one
     * instead of adding to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void MyHouseEvent(List<ActivityOptionDetailRSListBean> activityOptionDetailRSListBeanList) {

        activityOptionDetailRSList.clear();
        activityOptionRQList.clear();
        activityOptionDetailRSList.addAll(activityOptionDetailRSListBeanList);
        // Entries are converted only when the first one's type is ActivitySelectActivity. Each
        // becomes a request entry carrying its id, number, type and total number, with number and
        // total number as strings. For example, an entry with number 2 and total number 3 gives
        // optionNum "2" and totalNumber "3", and the number row reads 3人.
        if (activityOptionDetailRSListBeanList.size() > 0 && activityOptionDetailRSListBeanList.get(0)
                .getType().equals("ActivitySelectActivity")){
            for (int i=0; i < activityOptionDetailRSListBeanList.size(); i++){
                OptionRQListBean optionRQListBean = new OptionRQListBean();
                optionRQListBean.setOptionId(activityOptionDetailRSListBeanList.get(i).getId());
                optionRQListBean.setOptionNum(""+activityOptionDetailRSListBeanList.get(i).getNumber());
                optionRQListBean.setType(activityOptionDetailRSListBeanList.get(i).getType());
                optionRQListBean.setTotalNumber(""+activityOptionDetailRSListBeanList.get(i).getTotalNumber());
                activityOptionRQList.add(optionRQListBean);
            }
            sign_up_confirm_number_text.setText(activityOptionDetailRSListBeanList.get(0)
                    .getTotalNumber()+"人");
            // Once a selection exists, the select row's label changes to 更改.
            sign_up_confirm_select_text.setText("更改");
        }else if (activityOptionDetailRSListBeanList.get(0).getType().
                equals("ActivitySelectActivity")){
            OptionRQListBean optionRQListBean = new OptionRQListBean();
            activityOptionRQList.add(optionRQListBean);
            sign_up_confirm_number_text.setText(activityOptionDetailRSListBeanList.get(0)
                    .getTotalNumber()+"人");
            sign_up_confirm_select_text.setText("更改");
        }
    }

    /**
     * Fills the wheel with the two labels. Index 0 is selected both in the wheel and, through
     * initDefaultData, in mSelecterText, so the two agree before any scroll.
     */
    public void setDialogDate() {
        mStringList = new ArrayList<>();
        mStringList.add("男");
        mStringList.add("女");
        if (mStringList != null && mStringList.size()>0){
            select_sex_rv.setVisibility(View.VISIBLE);
            initDefaultData(mStringList);
            //设置选中监听
            select_sex_rv.setCyclic(false);
            select_sex_rv.setAdapter(new ArrayWheelAdapter<String>(mStringList));
            select_sex_rv.setAlphaGradient(false);
            select_sex_rv.setCurrentItem(0);
            // Only non-empty labels replace mSelecterText.
            select_sex_rv.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    String item = mStringList.get(index);
                    if (!TextUtils.isEmpty(item)){
                        mSelecterText = item;
                    }
                }
            });
        }
    }

    /**
     * Defaults the selection to the first label.
     */
    private void initDefaultData(List<String> mStringList) {
        if (mStringList != null &&mStringList.size()>0){
            mSelecterText = mStringList.get(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids calling unregister on an instance that is not registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On each touch-down, a focused EditText loses focus and hides the keyboard when the touch
        // lands outside it. The event is always passed on, so normal touch handling still happens.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isHideInput(view, ev)) {
                HideSoftInput(view.getWindowToken());
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its bounds. The
     * comparisons are strict, so a touch exactly on an edge counts as outside. For example, with
     * left 100, top 200 and a size of 300 by 50, a touch at (50, 220) returns true and one at
     * (150, 220) returns false.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing without a window token; otherwise asks the input method manager to hide the
     * keyboard for that window.
     */
    private void HideSoftInput(IBinder iBinder) {
        if (iBinder != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
