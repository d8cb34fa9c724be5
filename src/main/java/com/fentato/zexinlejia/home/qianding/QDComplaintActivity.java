/*
 * Form screen for sending a suggestion, praise or complaint about the user's current property,
 * with optional images. initViews wires the views, registers with EventBus, preselects type "1"
 * and loads the property and user ids from SPrefUtils; initDate then sends a tracking request.
 * Image picks arrive in onActivityResult and fill selectList. A house chosen elsewhere arrives as
 * a QDMessageEvent and swaps in the ids stored under "qd"-prefixed keys. On submit, each image is
 * read into bytes and sent as a multipart part alongside a JSON body; a successful reply posts
 * "success" on EventBus and closes the screen.
 */
package com.fentato.zexinlejia.home.qianding;

import android.app.Activity;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tu.loadingdialog.LoadingDailog;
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
import com.fentato.zexinlejia.utils.SPrefUtils;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import okio.Okio;

public class QDComplaintActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView qd_complaint_back;// nav back
    private AppCompatTextView qd_complaint_add_submit;// 提交建议
    private AppCompatTextView qd_complaint_room_name;// 我的房产
    private AppCompatTextView qd_complaint_content_number;// 内容数字
    private AppCompatEditText qd_complaint_describe_content;// 描述内容
    private AppCompatImageView qd_complaint_propose;// 建议
    private AppCompatImageView qd_complaint_praise;// 表扬
    private AppCompatImageView qd_complaint_complaint;// 投诉
    private ConstraintLayout qd_complaint_room_group;// 选择我的房屋

    private RecyclerView qd_complaint_add_img_rv;//图片布局
    private AddReportAdapter addReportAdapter;
    private LoadingDailog mDialog;// 加载弹窗

    /**
     * Holds the images picked last; each entry's path is read from disk or a content URI only when
     * the form is submitted.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//已选图片的集合
    /**
     * Rebuilt on every submit from selectList, so it never carries parts from an earlier attempt.
     */
    private List<MultipartBody.Part> partList = new ArrayList<>();//上传图片集合
    private String mQdUserid;// 用户id
    private String mQdProjectId;// 项目id
    private String mQdBuildId;// 楼栋id
    private String mQdRoomId;// 房间id
    /**
     * Holds "1" for suggestion, "2" for praise or "0" for complaint, following the icon the user
     * tapped in onClick.
     */
    private String mComplainType;// 投稿类型
    /**
     * Passed to the house selection screen and replaced by the "qdposition" value once a house is
     * chosen.
     */
    private String mPosition;// 位置
    private String mQdUsername;// 用户姓名

    /**
     * Starts the screen without extras; everything the form needs is read from SPrefUtils in
     * initViews.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, QDComplaintActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_qd_complaint;
    }


    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }


    @Override
    protected void initViews() {
        // The back key can close the dialog but a touch outside cannot; every submit outcome
        // except the empty success(data) callback dismisses it.
        mDialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        // Needed for onEventMainContent to receive house-selection events; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);// 注册EventBus
        qd_complaint_back = findViewById(R.id.qd_complaint_back);// nav 返回
        qd_complaint_back.setOnClickListener(this);

        qd_complaint_room_group = findViewById(R.id.qd_complaint_room_group);// 选择我的房屋
        qd_complaint_room_group.setOnClickListener(this);

        qd_complaint_propose = findViewById(R.id.qd_complaint_propose);// 建议
        // The suggestion icon starts selected, so mComplainType starts at "1" to match it.
        qd_complaint_propose.setImageResource(R.drawable.qd_select);
        qd_complaint_propose.setOnClickListener(this);
        mComplainType = "1";

        qd_complaint_praise = findViewById(R.id.qd_complaint_praise);// 表扬
        qd_complaint_praise.setOnClickListener(this);


        qd_complaint_complaint = findViewById(R.id.qd_complaint_complaint);// 投诉
        qd_complaint_complaint.setOnClickListener(this);

        qd_complaint_content_number = findViewById(R.id.qd_complaint_content_number);//文字数量
        // Shows the plain "0/100" text before the user types anything.
        setTextNumber(0);
        qd_complaint_describe_content = findViewById(R.id.qd_complaint_describe_content);//内容描述
        qd_complaint_describe_content.addTextChangedListener(new TextWatcher() {
                                                                 @Override
                                                                 public void beforeTextChanged(CharSequence s, int start,
                                                                                               int count, int after) {
                                                                 }

                                                                 @Override
                                                                 public void onTextChanged(CharSequence s, int start,
                                                                                           int before, int count) {
                                                                     // Past 100 characters the counter keeps its last
                                                                     // shown value; the field itself is not capped here.
                                                                     // For example, pasting 150 characters into an empty
                                                                     // field leaves the counter at 0/100.
                                                                     if (s.length() <= 100) {
                                                                         setTextNumber(s.length());
                                                                     }
                                                                     // qd_complaint_add_submit is assigned further down
                                                                     // in initViews; this still works because the watcher
                                                                     // fires only on later edits.
                                                                     if (s.length() > 0) {
                                                                         qd_complaint_add_submit.setBackgroundResource(R.drawable.login_bg_finish);
                                                                     } else {
                                                                         qd_complaint_add_submit.setBackgroundResource(R.drawable.login_bg);
                                                                     }
                                                                 }

                                                                 @Override
                                                                 public void afterTextChanged(Editable s) {

                                                                 }
                                                             }
        );
        qd_complaint_add_img_rv = findViewById(R.id.qd_complaint_add_img_rv);//图片布局
        // 创建一个3列的布局管理器
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        qd_complaint_add_img_rv.setLayoutManager(manager);
        // The adapter starts with an empty list; onActivityResult later hands it selectList.
        addReportAdapter = new AddReportAdapter();
        addReportAdapter.setActivity(this);
        List<LocalMedia> localMediaList = new ArrayList<>();
        addReportAdapter.setSelectData(localMediaList);
        qd_complaint_add_img_rv.setAdapter(addReportAdapter);

        qd_complaint_add_submit = findViewById(R.id.qd_complaint_add_submit);// 提交
        qd_complaint_add_submit.setOnClickListener(this);

        // 当前房产
        qd_complaint_room_name = findViewById(R.id.qd_complaint_room_name);
        // Label reads "projectName-roomName" from the default stored property until a house is
        // chosen.
        qd_complaint_room_name.setText(SPrefUtils.get(getContext(), "projectName") + "-" + SPrefUtils.get(getContext(), "roomName"));
        // These default ids come from non-prefixed keys; onEventMainContent overwrites them with
        // the "qd"-prefixed ones.
        mQdUserid = SPrefUtils.get(MyApplication.getContext(), "userId");// 用户id
        mQdProjectId = SPrefUtils.get(MyApplication.getContext(), "projectId");// 项目id
        mQdBuildId = SPrefUtils.get(MyApplication.getContext(), "buildId");// 楼栋id
        mQdRoomId = SPrefUtils.get(MyApplication.getContext(), "roomId");// 房间id
        mPosition = SPrefUtils.get(MyApplication.getContext(), "position");// 位置
        mQdUsername = SPrefUtils.get(MyApplication.getContext(), "userName");// 用户姓名
    }

    @Override
    protected void initDate() {
        initBuryingPoint();
    }

    /**
     * 埋点
     */
    private void initBuryingPoint() {
        // Tracking request whose outcome is ignored in both callbacks, so a failure never affects
        // the form.
        Map<String, String> params = new HashMap<>();
        params.put("roomId", SPrefUtils.get(MyApplication.getContext(), "roomId"));
        params.put("residentId", SPrefUtils.get(MyApplication.getContext(), "residentId"));
        params.put("clickType", "2");
        params.put("phone", SPrefUtils.get(getContext(), "user_phone"));
        params.put("clientType", "2");
        String jsonStrParams = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        RequestBody requestBodyParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStrParams);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBuryingPoint(requestBodyParams).enqueue(new ZXCustomCallback<ZXCustomBean>() {

            @Override
            protected void success(ZXCustomBean data) {

            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }

    /**
     * 投诉
     */
    private void initQDComplaintData() {
        // The dialog is dismissed on each exit below: image read failure, successTip or failed.
        mDialog.show();
        // Clearing first stops parts from an earlier failed submit from being sent again.
        partList.clear();
        Map<String, String> map = new HashMap<>();
        map.put("userType", SPrefUtils.get(getContext(), "userType"));
        map.put("complainType", mComplainType);
        map.put("complainInitiator", mQdUsername);
        map.put("complainPhone", SPrefUtils.get(MyApplication.getContext(), "user_phone"));
        // The trimmed text is sent, matching the emptiness check in onClick.
        map.put("complainContent", qd_complaint_describe_content.getText().toString().trim());
        map.put("projectId", mQdProjectId);
        map.put("buildId", mQdBuildId);
        map.put("roomId", mQdRoomId);
        // Plain Gson is used here, so HTML characters in the content are escaped, unlike in the
        // tracking request.
        String jsonStr = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        // Images are read one by one; a failure on, say, the third image aborts the whole submit
        // and nothing is sent.
        if (selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                byte[] data = new byte[0];
                InputStream inputStream = null;
                try {
                    // From Android 10 the stored path is treated as a content URI and opened
                    // through the ContentResolver; older versions open it as a plain file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        inputStream = MyApplication.getContext().getContentResolver().openInputStream(Uri.parse(selectList.get(i).getPath()));
                    } else {
                        inputStream = new FileInputStream(selectList.get(i).getPath());
                    }
                    // The stream is read to its end. If opening or reading throws IOException,
                    // the submit stops and the user is told the image could not be read.
                    data = Okio.buffer(Okio.source(inputStream)).readByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    ToastUtil.instance().show(getContext(), "图片读取失败，请重新选择");
                    return;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), data);
                // Every image goes under the same form field "imageFileList"; its file name is the
                // path part of the stored path.
                MultipartBody.Part part = MultipartBody.Part.createFormData("imageFileList", Uri.parse(selectList.get(i).getPath()).getPath(), body);
                partList.add(part);
            }
        } else {
            partList = new ArrayList<>();
        }
        // Sends the JSON body and the image parts in one request; partList may be empty when no
        // image was picked.
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).addComplaintTest(requestBody, partList).enqueue(new ZXCustomCallback<ZXCustomBean>() {

            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                mDialog.dismiss();
                ToastUtil.instance().show(getContext(), stringTip);
                // The plain "success" string event lets other subscribers react before this screen
                // finishes.
                EventBus.getDefault().post("success");// 投诉成功后发送通知
                finish();
            }

            // Left empty, so only the successTip path closes the dialog and the screen.
            @Override
            protected void success(ZXCustomBean data) {

            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
                mDialog.dismiss();
            }
        });
    }


    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        // Each type icon sets its own icon to the selected drawable, resets the other two and
        // updates mComplainType.
        switch (v.getId()) {
            case R.id.qd_complaint_back:// 返回键
                finish();

                break;
            case R.id.qd_complaint_room_group:// 选择我的房屋
                // Opens house selection with the current position; the choice comes back through
                // onEventMainContent, not as an activity result.
                QDSelecterHouseActivity.startActivity(getContext(), mPosition);
                break;
            case R.id.qd_complaint_propose:// 建议
                qd_complaint_propose.setImageResource(R.drawable.qd_select);
                qd_complaint_praise.setImageResource(R.drawable.qd_praise);
                qd_complaint_complaint.setImageResource(R.drawable.qd_complaint);
                mComplainType = "1";
                break;
            case R.id.qd_complaint_praise:// 表扬
                qd_complaint_propose.setImageResource(R.drawable.qd_propose);
                qd_complaint_praise.setImageResource(R.drawable.qd_select);
                qd_complaint_complaint.setImageResource(R.drawable.qd_complaint);
                mComplainType = "2";
                break;
            case R.id.qd_complaint_complaint:// 投诉

                qd_complaint_propose.setImageResource(R.drawable.qd_propose);
                qd_complaint_praise.setImageResource(R.drawable.qd_praise);
                qd_complaint_complaint.setImageResource(R.drawable.qd_select);
                mComplainType = "0";

                break;
            case R.id.qd_complaint_add_submit:// 提交内容
                // Rejects input that is empty after trimming or equals the placeholder "请填写描述", so
                // no request is sent for it.
                if (qd_complaint_describe_content.getText().toString().trim().equals("请填写描述")
                        || TextUtils.isEmpty(qd_complaint_describe_content.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请输入描述内容哦");
                } else {
                    // 提交数据
                    initQDComplaintData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交设置文字长度
     *
     * @param textNumbers 数字
     */
    private void setTextNumber(int textNumbers) {
        // For 25 the text is "25/100"; indexOf("/") is 2, so only "25" gets the orange span. Zero
        // shows plain "0/100".
        if (textNumbers > 0) {
            String string = textNumbers + "/100";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
            // "/" 前的数字部分标色
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA51F")), 0, string.indexOf("/"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            qd_complaint_content_number.setText(spannableStringBuilder);
        } else {
            qd_complaint_content_number.setText("0/100");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 图片选择结果回调
        if (resultCode == Activity.RESULT_OK) {
            // Any OK result clears the current picks first; only request code 188 refills them.
            selectList.clear();
            if (requestCode == 188) {
                List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                // Picker results replace the earlier selection rather than adding to it, and the
                // adapter then shows exactly this list.
                selectList.addAll(resultList);
                addReportAdapter.setSelectData(selectList);
                // 刷新图片适配器
                addReportAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 触摸其他区域隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so the keyboard hides once at the start of a touch outside
        // the focused field.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }
        // The touch is always passed on afterwards, so taps on other views still work.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isHideInput(View v, MotionEvent ev) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // window bounds. For a field at left 40, top 200, 300 wide and 120 tall, a touch at (100,
        // 400) is outside, so the method returns true.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void HideSoftInput(IBinder token) {
        // A view without a window token has no keyboard to hide, so nothing is done.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 接收选择房屋的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainContent(QDMessageEvent messageEvent) {

        // Acts only on the "QDSelecterHouse" message with a non-empty house label; other
        // QDMessageEvent posts are ignored.
        if (!TextUtils.isEmpty(messageEvent.getmMessage()) && messageEvent.getmMessage().equals("QDSelecterHouse")) {
            if (!TextUtils.isEmpty(messageEvent.getmSelectHouse())) {
                // From here on the ids sent on submit and the position passed to house selection
                // come from the "qd"-prefixed keys.
                qd_complaint_room_name.setText(messageEvent.getmSelectHouse() + "-" + SPrefUtils.get(getContext(), "qdroomName"));
                mQdUserid = SPrefUtils.get(MyApplication.getContext(), "qduserId");// 用户id
                mQdProjectId = SPrefUtils.get(MyApplication.getContext(), "qdprojectId");// 项目id
                mQdBuildId = SPrefUtils.get(MyApplication.getContext(), "qdbuildId");// 楼栋id
                mQdRoomId = SPrefUtils.get(MyApplication.getContext(), "qdroomId");// 房间id
                mPosition = SPrefUtils.get(MyApplication.getContext(), "qdposition");// 位置
                mQdUsername = SPrefUtils.get(MyApplication.getContext(), "qduserName");// 用户姓名
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from running when the subscriber is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
