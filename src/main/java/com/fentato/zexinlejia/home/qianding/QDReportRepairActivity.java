/*
 * Collects a repair report and submits it as a multipart request. initViews wires the views, loads
 * the user, project, building and room identifiers from shared preferences, and sends a
 * click-tracking call. onClick then handles the indoor or public-area choice, immediate or
 * scheduled service, the time picker and submission. Picked images arrive through onActivityResult
 * into selectList, which initSubmit reads into file parts alongside text fields taken from the
 * form and the stored identifiers. A house chosen elsewhere comes back as an EventBus event that
 * swaps those identifiers for qd-prefixed ones, so the next submit uses them.
 */
package com.fentato.zexinlejia.home.qianding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.AddReportAdapter;
import com.fentato.zexinlejia.home.qdeventbus.QDMessageEvent;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.DataUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import okio.Okio;

/**
 * Screen state lives in fields. The mQd* identifiers, inOrOutDoor and the time text all feed
 * initSubmit, and the text in qd_report_time_into_text also acts as a flag, since the picker's
 * hint string there blocks submission.
 */
public class QDReportRepairActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView qd_report_back, qd_report_indoor, qd_report_outdoor;
    private AppCompatEditText qd_report_describe_content;
    private RecyclerView qd_report_add_img_rv;
    private AddReportAdapter addReportAdapter;
    private AppCompatTextView qd_report_content_number;
    private AppCompatTextView qd_report_server_fast, qd_report_server_reserve, qd_report_add_submit;
    private AppCompatTextView qd_report_room_name, qd_report_time_into_text;
    private ConstraintLayout qd_report_time_reserve_group, qd_report_room_group;
    private ConstraintLayout qd_report_server_time_group;
    /**
     * Holds the images chosen in the picker. Each successful result replaces the list rather than
     * appending to it, and on submit every entry is read in full into partList.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private LoadingDailog mDialog;

    private TimePickerView mStartDatePickerView;
    /**
     * Holds the last reserve time shown in qd_report_time_into_text: either a formatted time or
     * the hint string that the submit check looks for.
     */
    private String mDateHour;

    /**
     * These start with the login-time preference keys and are replaced by the qd-prefixed keys
     * when a house selection event arrives.
     */
    private String mQdUserid, mQdProjectId, mQdBuildId, mQdRoomId, mQdUserType, mPosition;//登录返回信息
    /**
     * Rebuilt on each submit and cleared first, so a retry after a failed request does not send
     * the same images twice.
     */
    private List<MultipartBody.Part> partList = new ArrayList<>();
    /**
     * Sent as the indoor/outdoor form field; it starts at "0" to match the indoor icon selected in
     * initViews.
     */
    private String inOrOutDoor = "0";//0室内事件  1公共区域

    /**
     * Starts the screen with no extras, since everything it needs is read from shared preferences
     * in initViews.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, QDReportRepairActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_qd_report;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        mDialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true) // 设置是否可以通过点击Back键取消
                .setCancelOutside(false) // 设置在点击Dialog外是否取消Dialog进度条
                .create();
        // Registered here and unregistered in onDestroy, so house selection events are only
        // delivered while this screen exists.
        EventBus.getDefault().register(this);
        qd_report_indoor = findViewById(R.id.qd_report_indoor);
        qd_report_indoor.setOnClickListener(this);
        // Indoor is shown selected at start, in line with the default value of inOrOutDoor.
        qd_report_indoor.setImageResource(R.drawable.qd_select);

        qd_report_outdoor = findViewById(R.id.qd_report_outdoor);
        qd_report_outdoor.setOnClickListener(this);

        qd_report_server_time_group = findViewById(R.id.qd_report_server_time_group);
        qd_report_time_into_text = findViewById(R.id.qd_report_time_into_text);

        qd_report_add_img_rv = findViewById(R.id.qd_report_add_img_rv);//添加图片
        //设置一行三列
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        qd_report_add_img_rv.setLayoutManager(manager);
        // The adapter starts with its own empty list rather than selectList; onActivityResult
        // later hands it selectList.
        addReportAdapter = new AddReportAdapter();
        addReportAdapter.setActivity(QDReportRepairActivity.this);//设置Activity
        List<LocalMedia> localMediaList = new ArrayList<>();
        addReportAdapter.setSelectData(localMediaList);
        qd_report_add_img_rv.setAdapter(addReportAdapter);


        qd_report_content_number = findViewById(R.id.qd_report_content_number);
        // Shows 0/100 before the watcher is attached, so the counter is set even if nothing is
        // typed.
        setTextNumber(0);//设置初始化数字
        qd_report_describe_content = findViewById(R.id.qd_report_describe_content);
        //设置监听器
        qd_report_describe_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Beyond 100 characters the counter keeps its last value, so it never reads above
                // 100.
                if (charSequence.length() <= 100) {
                    setTextNumber(charSequence.length());
                }
                // qd_report_add_submit is assigned further down in this method. The watcher only
                // runs on later edits, and by then the field is set.
                if (charSequence.length() > 0) {
                    qd_report_add_submit.setBackgroundResource(R.drawable.login_bg_finish);
                } else {
                    qd_report_add_submit.setBackgroundResource(R.drawable.login_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //立即维修  预约维修  时间选择
        qd_report_time_reserve_group = findViewById(R.id.qd_report_time_reserve_group);
        // Immediate repair is the starting choice, so the reserve time row is hidden and the
        // immediate button is styled as selected.
        qd_report_time_reserve_group.setVisibility(View.GONE);
        qd_report_time_reserve_group.setOnClickListener(this);
        //立即维修  预约维修
        qd_report_server_fast = findViewById(R.id.qd_report_server_fast);
        qd_report_server_fast.setOnClickListener(this);
        qd_report_server_fast.setBackgroundResource(R.drawable.bg_yellow_4);
        qd_report_server_fast.setTextColor(getResources().getColor(R.color.font_yellow));
        qd_report_server_reserve = findViewById(R.id.qd_report_server_reserve);
        qd_report_server_reserve.setOnClickListener(this);
        //选择需要维修的房屋
        qd_report_room_group = findViewById(R.id.qd_report_room_group);
        qd_report_room_group.setOnClickListener(this);
        qd_report_add_submit = findViewById(R.id.qd_report_add_submit);
        qd_report_add_submit.setOnClickListener(this);
        //返回
        qd_report_back = findViewById(R.id.qd_report_back);
        qd_report_back.setOnClickListener(this);
        qd_report_room_name = findViewById(R.id.qd_report_room_name);
        //拿到登录后返回的信息
        qd_report_room_name.setText(SPrefUtils.get(getContext(), "projectName") + "-" + SPrefUtils.get(getContext(), "roomName"));
        mQdUserid = SPrefUtils.get(MyApplication.getContext(), "userId");
        mQdProjectId = SPrefUtils.get(MyApplication.getContext(), "projectId");
        mQdBuildId = SPrefUtils.get(MyApplication.getContext(), "buildId");
        mQdRoomId = SPrefUtils.get(MyApplication.getContext(), "roomId");
        mQdUserType = SPrefUtils.get(MyApplication.getContext(), "userType");
        mPosition = SPrefUtils.get(MyApplication.getContext(), "position");
        //埋点
        initBuryingPoint();


    }

    /**
     * Sends a fire-and-forget tracking request with the room, resident and phone from preferences
     * plus fixed click and client type values. Success and failure are both ignored, so it never
     * affects the form.
     */
    private void initBuryingPoint() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("roomId", SPrefUtils.get(MyApplication.getContext(), "roomId"));
        hashMap.put("residentId", SPrefUtils.get(MyApplication.getContext(), "residentId"));
        hashMap.put("clickType", "1");
        hashMap.put("phone", SPrefUtils.get(getContext(), "user_phone"));
        hashMap.put("clientType", "2");

        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        String json = gson.toJson(hashMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryBuryingPoint(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {

                    @Override
                    protected void success(ZXCustomBean data) {

                    }

                    @Override
                    protected void failed(String errMsg) {

                    }
                });
    }

    @Override
    protected BasePresenter setPresenter() {
        // The screen calls the network directly, so it supplies an empty presenter to satisfy
        // BaseActivity.
        return new BasePresenter() {
        };
    }

    @Override
    protected void initDate() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qd_report_add_submit:
                // The description must be non-blank after trimming and must differ from the
                // placeholder text. The time text must also not be the hint string the picker
                // writes on a rejected time. If either check fails, only a toast is shown and
                // nothing is sent.
                if (!qd_report_describe_content.getText().toString().trim().equals("请填写报事描述") && !TextUtils.isEmpty(qd_report_describe_content.getText().toString().trim())) {
                    if (qd_report_time_into_text.getText().toString().trim().equals("请选择大于2个小时的时间哦")) {
                        ToastUtil.instance().show(getContext(), "请选择大于2个小时的时间哦");
                    } else {
                        initSubmit();
                    }
                } else {
                    ToastUtil.instance().show(getContext(), "请输入报事描述");
                }
                break;
            case R.id.qd_report_back:
                finish();
                break;
            case R.id.qd_report_indoor:
                inOrOutDoor = "0";//0室内事件  1公共区域
                qd_report_indoor.setImageResource(R.drawable.qd_select);
                qd_report_outdoor.setImageResource(R.drawable.qd_outdoor);
                // Indoor events show the service-time section; outdoor hides it.
                qd_report_server_time_group.setVisibility(View.VISIBLE);
                break;
            case R.id.qd_report_outdoor:
                inOrOutDoor = "1";
                qd_report_outdoor.setImageResource(R.drawable.qd_select);
                qd_report_indoor.setImageResource(R.drawable.qd_indoor);
                // Hiding the section leaves qd_report_time_into_text unchanged, so whatever text
                // it holds is still sent as the event time.
                qd_report_server_time_group.setVisibility(View.GONE);
                break;
            case R.id.qd_report_room_group:
                // Passes the current position value; a chosen house returns through
                // onEventMainContent.
                QDSelecterHouseActivity.startActivity(getContext(), mPosition);
                break;
            case R.id.qd_report_server_fast:
                // Clearing the text makes immediate repair send an empty event time.
                qd_report_time_into_text.setText("");
                qd_report_server_fast.setBackgroundResource(R.drawable.bg_yellow_4);
                qd_report_server_reserve.setBackgroundResource(R.drawable.bg_grey2_4);
                qd_report_server_fast.setTextColor(getResources().getColor(R.color.font_yellow));
                qd_report_server_reserve.setTextColor(getResources().getColor(R.color.font_small_common));
                qd_report_time_reserve_group.setVisibility(View.GONE);
                break;
            case R.id.qd_report_server_reserve: {
                // Defaults the reserve time to two hours ahead: 7200000 ms is 2 h, and dividing by
                // 1000 gives seconds. The pattern puts 00 where the minutes would be, so at 10:37
                // the text shows the date with 12:00.
                mDateHour = DataUtil.timeStamp2Date(String.valueOf((System.currentTimeMillis() + 7200000) / 1000), "yyyy-MM-dd HH:00");
                qd_report_time_into_text.setText(mDateHour);
                qd_report_server_fast.setBackgroundResource(R.drawable.bg_grey2_4);
                qd_report_server_reserve.setBackgroundResource(R.drawable.bg_yellow_4);
                qd_report_server_fast.setTextColor(getResources().getColor(R.color.font_small_common));
                qd_report_server_reserve.setTextColor(getResources().getColor(R.color.font_yellow));
                qd_report_time_reserve_group.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.qd_report_time_reserve_group: {
                // A new picker is built each time the row is tapped, so its start limit is
                // recomputed from the current time.
                initStartTimePicker();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result clears selectList before the request code is checked, so a new pick
        // replaces the earlier selection.
        if (resultCode == RESULT_OK) {
            selectList.clear();
            switch (requestCode) {
                // Only request code 188 is read as PictureSelector media. The adapter then gets
                // the list and redraws all cells.
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    selectList.addAll(list);
                    addReportAdapter.setSelectData(selectList);
                    addReportAdapter.notifyDataSetChanged();

                    break;

            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a tap outside the focused field hides the keyboard once.
        // The event is still passed on, so the tapped view reacts as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //判断键盘是否需要被隐藏
    private boolean isHideInput(View v, MotionEvent ev) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // rectangle in the window. Non-text views and null focus return false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside: with left 40
            // and width 600, an x of 640 hides the keyboard.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    //隐藏键盘
    private void HideSoftInput(IBinder token) {
        // With no window token there is nothing to hide, so the call is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //设置字体样式
    private void setTextNumber(int number) {
        String ss;
        // For a positive count, the digits before the slash get a separate color: 37 gives
        // "37/100" with the span over indexes 0 to 2. Zero is set as plain text.
        if (number > 0) {
            ss = number + "/100";
            SpannableStringBuilder style = new SpannableStringBuilder(ss);
            int start = 0;
            int end = ss.indexOf("/");
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA51F")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            qd_report_content_number.setText(style);
        } else {
            ss = "0/100";
            qd_report_content_number.setText(ss);
        }
    }

    //初始化时间控件
    private void initStartTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.getTime();
        selectedDate.setTime(selectedDate.getTime());
        //开始时间
        Calendar startDate = Calendar.getInstance();
        // The earliest selectable time is two hours from now. Calendar is lenient by default, so
        // at 23:15 the hour 25 rolls over to 01:15 the next day.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE), startDate.get(Calendar.HOUR_OF_DAY) + 2, startDate.get(Calendar.MINUTE));
        //结束时间
        Calendar endDate = Calendar.getInstance();
        // Calendar months count from zero, so the month argument 1 means the second month; this
        // sets the far end of the selectable range.
        endDate.set(2120, 1, 1, 1, 1);
        TimePickerBuilder startDateTimePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                date.getTime();
                // Accepted times are formatted into mDateHour. Other times put the hint string in
                // the time text, and onClick treats that string as a block on submit until a valid
                // time is picked.
                if (date.getTime() >= System.currentTimeMillis() + 60 * 60 * 1000) {
                    mDateHour = DataUtil.dateToStringHour(date);
                } else {
                    mDateHour = "请选择大于2个小时的时间哦";
                    ToastUtil.instance().show(getContext(), "请选择大于2个小时的时间哦");
                }
                qd_report_time_into_text.setText(mDateHour);
            }
        }).setDecorView((RelativeLayout) findViewById(R.id.error_rel))
                .setType(new boolean[]{true, true, true, true, false, false,})
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(false).setTitleText("选择预约时间")
                .setTitleSize(20)
                .setTitleColor(getResources().getColor(R.color.font_common))
                .setCancelText("取消").setCancelColor(getResources().getColor(R.color.font_small_common))
                .setSubmitText("确定").setSubmitColor(getResources().getColor(R.color.font_yellow))
                .setContentTextSize(20)
                .setTextColorCenter(getResources().getColor(R.color.font_common))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(getResources().getColor(R.color.bg_grey_lin))
                .setRangDate(startDate, endDate);
        // build creates the picker with the range, labels and colors set above, and show displays
        // it inside the error_rel layout given as its decor view.
        mStartDatePickerView = startDateTimePickerBuilder.build();
        mStartDatePickerView.show();

    }

    //提交添加
    private void initSubmit() {
        // The dialog is shown first and dismissed on each way out: an image read failure, request
        // success or request failure.
        mDialog.show();
        partList.clear();

        // Each text field is a separate multipart body. The user fields come from the mQd* values,
        // which are either the login ones or the ones from a selected house.
        RequestBody userTypeBody = RequestBody.create(MediaType.parse("multipart/form-data"), mQdUserType);
        RequestBody userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), mQdUserid);
        RequestBody projectIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), mQdProjectId);
        RequestBody buildIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), mQdBuildId);
        RequestBody roomIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), mQdRoomId);
        // The type field is always "1". Category and phone are read from preferences at submit
        // time rather than cached in fields.
        RequestBody typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        RequestBody eventCategoryIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), SPrefUtils.get(MyApplication.getContext(), "eventCategoryId"));
        RequestBody phoneBody = RequestBody.create(MediaType.parse("multipart/form-data"), SPrefUtils.get(MyApplication.getContext(), "user_phone"));
        RequestBody describeBody = RequestBody.create(MediaType.parse("multipart/form-data"), qd_report_describe_content.getText().toString().trim());
        RequestBody inOrOutdoorBody = RequestBody.create(MediaType.parse("multipart/form-data"), inOrOutDoor);
        // The event time is whatever the time row shows: empty after choosing immediate repair, or
        // a formatted reserve time.
        RequestBody eventTimeBody = RequestBody.create(MediaType.parse("multipart/form-data"), qd_report_time_into_text.getText().toString().trim());
        if (selectList.size() > 0) {
            for (int j = 0; j < selectList.size(); j++) {
                byte[] bytes = new byte[0];
                try {
                    InputStream inputStream;
                    // From Android Q on, the media path is parsed as a content URI and opened
                    // through the content resolver; on older versions it is opened as a plain file
                    // path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        inputStream = MyApplication.getContext().getContentResolver().openInputStream(Uri.parse(selectList.get(j).getPath()));//进行文件加载
                    } else {
                        inputStream = new FileInputStream(selectList.get(j).getPath());//根据路径名进行文件加载
                    }
                    // The stream is read to its end and then closed. If opening or reading
                    // throws, the submit stops and the user is told the image could not be read.
                    try {
                        // Okio reads the whole stream into memory, so each image is held at full
                        // size as a byte array while the parts are built.
                        bytes = Okio.buffer(Okio.source(inputStream)).readByteArray();
                    } finally {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    ToastUtil.instance().show(getContext(), "图片读取失败，请重新选择");
                    // Returning here sends nothing. Parts already added stay in partList until the
                    // next submit clears it.
                    return;
                }

                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
                // All images share the part name imageFileList. The file name is the path
                // component of the parsed URI, i.e. what follows the authority for a content URI.
                MultipartBody.Part part = MultipartBody.Part.createFormData("imageFileList", Uri.parse(selectList.get(j).getPath()).getPath(), imageBody);
                partList.add(part);
            }
        } else {
            // With no images, an empty list is passed and the request carries only the text
            // fields.
            partList = new ArrayList<>();
        }

        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .qDaddComplaint(userTypeBody, userIdBody, projectIdBody, buildIdBody, roomIdBody, typeBody, eventCategoryIdBody,
                        phoneBody, describeBody, inOrOutdoorBody, eventTimeBody, partList)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {

                    @Override
                    protected void success(ZXCustomBean data) {
                        // success and successTip both close the dialog, post the plain String
                        // "success" on EventBus and finish. Because it is a String, it does not
                        // reach this class's QDMessageEvent subscriber.
                        mDialog.dismiss();
                        EventBus.getDefault().post("success");//提交成功发送事件
                        QDReportRepairActivity.this.finish();
                    }

                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        mDialog.dismiss();
                        EventBus.getDefault().post("success");//提交成功发送事件
                        QDReportRepairActivity.this.finish();
                    }

                    @Override
                    protected void failed(String errMsg) {
                        mDialog.dismiss();
                        // On failure the screen stays open with the form intact, so the user can
                        // submit again.
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }


    //事件接口
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainContent(QDMessageEvent event) {
        // Only messages equal to "QDSelecterHouse" with a non-empty house name are handled; other
        // events are ignored.
        if (!TextUtils.isEmpty(event.getmMessage())) {
            if (event.getmMessage().equals("QDSelecterHouse")) {
                if (!TextUtils.isEmpty(event.getmSelectHouse())) {
                    // The label joins the house name with the stored qd room name. The identifiers
                    // switch to the qd-prefixed keys, so the next submit and the next house picker
                    // launch both use the chosen house.
                    qd_report_room_name.setText(event.getmSelectHouse() + "-" + SPrefUtils.get(getContext(), "qdroomName"));
                    //拿到登录后返回的信息
                    mQdUserid = SPrefUtils.get(MyApplication.getContext(), "qduserId");
                    mQdProjectId = SPrefUtils.get(MyApplication.getContext(), "qdprojectId");
                    mQdBuildId = SPrefUtils.get(MyApplication.getContext(), "qdbuildId");
                    mQdRoomId = SPrefUtils.get(MyApplication.getContext(), "qdroomId");
                    mQdUserType = SPrefUtils.get(MyApplication.getContext(), "qduserType");
                    mPosition = SPrefUtils.get(MyApplication.getContext(), "qdposition");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initViews, so the event bus no longer
        // holds this activity after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
