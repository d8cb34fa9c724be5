/*
 * Shows the evaluation screen for one activity, reached with an activity id and a list position
 * passed as intent extras. On start it loads the activity's title, time span and address, and it
 * tracks three inputs: a star score, a text comment with a 0/100 counter, and pictures picked
 * through the grid adapter. On submit it checks that a score and some text were given. If pictures
 * were picked, it reads each one into bytes, uploads them all as one multipart request, and hands
 * the returned links to the save call; otherwise it saves at once with the link list. After a save
 * reports success it posts an ActivityEvaluateEvent with the position and closes. Touching outside
 * a focused EditText hides the keyboard.
 */
package com.fentato.zexinlejia.server;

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
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.AddReportAdapter;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.bean.SignUpConfirmBean;
import com.fentato.zexinlejia.server.event.ActivityEvaluateEvent;
import com.fentato.zexinlejia.utils.DataUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.fentato.zexinlejia.utils.StarLinearLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import okio.Okio;

/**
 * 类描述：活动评价页面
 */
public class ActivityEvaluateActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView activity_evaluate_back;
    private AppCompatEditText activity_evaluate_ed;
    private AppCompatTextView activity_evaluate_number;
    private StarLinearLayout activity_evaluate_star;
    private RecyclerView activity_evaluate_rv;
    private AddReportAdapter activityEvaluateAdapter;
    private AppCompatTextView activity_evaluate_submit;

    private LoadingDailog mDialog;

    private AppCompatTextView activity_evaluate_title;
    private AppCompatTextView activity_evaluate_time;
    private AppCompatTextView activity_evaluate_content;

    /**
     * Media chosen in the picker; it is refilled on each successful picker result and drives both
     * the adapter and the upload loop.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Multipart parts for the current upload; cleared at the start of each upload, so parts from
     * an earlier attempt are not sent again.
     */
    private List<MultipartBody.Part> partList = new ArrayList<>();

    /**
     * Star level kept as a string; "0" means no star chosen and blocks submission.
     */
    private String mServiceScore = "0";//评分

    /**
     * Form field sent next to the image parts; it is set inside the upload loop, so it has a value
     * only after at least one picture was processed.
     */
    private RequestBody uploadModule;//上传类型
    private String activityId;// 活动id
    /**
     * Row index in the previous list, sent back in the event so that screen can update that row.
     */
    private int mPosition;// 点击位置

    /**
     * Links returned by the image upload; they are appended after each successful upload and are
     * what a picture-free submit sends.
     */
    private List<String> imageList = new ArrayList<>();// 上传后的图片链接

    /**
     * 启动activity
     *
     * @param context
     */
    public static void startActivity(Context context, String activityIds, int position) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityEvaluateActivity.class);
        intent.putExtra("activityId", activityIds);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initViews() {
        LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false);
        activityId = getIntent().getStringExtra("activityId");
        // Defaults to 0 when the caller gave no position.
        mPosition = getIntent().getIntExtra("position", 0);
        mDialog = loadBuilder.create();

        activity_evaluate_rv = findViewById(R.id.activity_evaluate_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        activity_evaluate_rv.setLayoutManager(layoutManager);
        activityEvaluateAdapter = new AddReportAdapter();
        activityEvaluateAdapter.setActivity(this);
        List<LocalMedia> mList = new ArrayList<>();
        // The grid starts with an empty list; real selections arrive through onActivityResult.
        activityEvaluateAdapter.setSelectData(mList);
        activity_evaluate_rv.setAdapter(activityEvaluateAdapter);

        activity_evaluate_submit = findViewById(R.id.activity_evaluate_submit);// 提交按钮
        activity_evaluate_submit.setOnClickListener(this);
        activity_evaluate_back = findViewById(R.id.activity_evaluate_back);// 返回按钮
        activity_evaluate_back.setOnClickListener(this);
        activity_evaluate_number = findViewById(R.id.activity_evaluate_number);// 输入数字显示
        activity_evaluate_ed = findViewById(R.id.activity_evaluate_ed);// 输入框显示

        activity_evaluate_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 最多显示100字的计数
                int number = charSequence.length();
                // The counter is updated only for lengths up to 100; for longer text it keeps the
                // last value it showed.
                if (charSequence.length() <= 100) {
                    setTextNumber(number);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activity_evaluate_star = findViewById(R.id.activity_evaluate_star);// 星星
        activity_evaluate_star.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int level) {
                // The level is stored as its decimal string, e.g. level 4 becomes "4", which is
                // sent unchanged as the score.
                mServiceScore = level + "";
            }
        });

        activity_evaluate_title = findViewById(R.id.activity_evaluate_title);// 活动标题
        activity_evaluate_time = findViewById(R.id.activity_evaluate_time);// 活动时间
        activity_evaluate_content = findViewById(R.id.activity_evaluate_content);// 活动内容

        initSignUpDate();// 请求活动详情接口

    }

    /**
     * Builds the counter text. For number 25 the text is "25/100" and the color span covers
     * indices 0 to 2, so only "25" is tinted. Zero shows plain "0/100" with no span.
     */
    private void setTextNumber(int number) {
        if (number > 0) {
            String content = number + "/100";
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFA51F"));
            builder.setSpan(foregroundColorSpan, 0, content.indexOf("/"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            activity_evaluate_number.setText(builder);
        } else {
            activity_evaluate_number.setText("0/100");
        }
    }

    /**
     * 请求活动详情接口
     */
    private void initSignUpDate() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The resident id comes from shared preferences and the activity id from the intent, so
        // the intent must carry it.
        hashMap.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        hashMap.put("activityId", activityId);
        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .querySignUpConfirm(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomBean<SignUpConfirmBean>>() {
                    @Override
                    protected void success(ZXCustomBean<SignUpConfirmBean> data) {
                        if (data.getDatas().getTitle() != null) {
                            activity_evaluate_title.setText(data.getDatas().getTitle());
                        }
                        // Time is shown only when both ends are present. Each value is divided by
                        // 1000 before formatting, which turns milliseconds into the seconds that
                        // timeStamp2Date is given, e.g. 90000 becomes "90".
                        if (data.getDatas().getStartTime() != null && data.getDatas().getEndTime() != null) {
                            String startTtme = DataUtil.timeStamp2Date(String.valueOf(data.getDatas().getStartTime() / 1000), "yyyy-MM-dd HH:mm");
                            String endTime = DataUtil.timeStamp2Date(String.valueOf(data.getDatas().getEndTime() / 1000), "yyyy-MM-dd HH:mm");
                            activity_evaluate_time.setText(startTtme + "至" + endTime);
                        }
                        if (data.getDatas().getAddress() != null) {
                            activity_evaluate_content.setText(data.getDatas().getAddress());

                        }
                    }

                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the current selection alone; a successful result of any request
        // code clears it first.
        if (resultCode == RESULT_OK) {
            selectList.clear();
            //PictureSelector.obtainMultipleResult(data) 用于获取选择的图片、视频、音频等结果
            if (requestCode == 188) {
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                selectList.addAll(localMediaList);
                activityEvaluateAdapter.setSelectData(selectList);
                activityEvaluateAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 调用该方法解决点击EditText以外部分，输入法不收回的问题
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked; the event is always passed on to the normal
        // dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();//获取当前获得焦点的View
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());//收起键盘
                // Clearing focus keeps the same field from being treated as focused on the next
                // touch.
                v.clearFocus();//清空焦点
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @param v  view
     * @param ev 点击事件
     * @return 是否关闭键盘事件
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        // Only EditText views count. The check uses strict bounds, so a touch exactly on an edge
        // counts as outside. For a field at left 0, top 200, size 300 by 100, the inside area is x
        // in (0, 300) and y in (200, 300); a touch at y 350 returns true.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void HideSoftInput(IBinder token) {
        // A view that is not attached to a window gives no token, and then nothing is done.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_evaluate_back:// 返回按钮
                finish();
                break;
            case R.id.activity_evaluate_submit:// 提交按钮
                // 1，如果是这服务情况为0的情况，则提示服务情况
                // 2，如果输入的文字为空，则提示输入的内容
                if (mServiceScore.equals("0") || TextUtils.isEmpty(mServiceScore)) {
                    ToastUtil.instance().show(getContext(), "请填写整体服务情况");
                    return;
                }
                // Untrimmed text is checked here, so spaces alone pass this check; the saved
                // content is trimmed later.
                if (TextUtils.isEmpty(activity_evaluate_ed.getText().toString())) {
                    ToastUtil.instance().show(getContext(), "请描述您对本次活动的想法或意见");
                    return;
                }
                // 3，优先查看是否有图片需要上传
                if (selectList.size() > 0) {
                    setImageDate();
                } else {// 4，没有图片上传则直接请求评价接口
                    initSaveOrderEvaluate(imageList);
                }
                break;
        }
    }


    /**
     * 上传图片
     */
    private void setImageDate() {
        // The dialog shown here is dismissed on every path of the upload: read error, server
        // success and failure.
        mDialog.show();
        partList.clear();

        if (selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                byte[] imageBytes = new byte[0];
                InputStream in = null;
                // Each picture is read fully into memory before any request is built.
                try {
                    // 判断手机系统版本，如果是安卓10，则通过此方法获取inputstream
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        in = MyApplication.getContext().getContentResolver()
                                .openInputStream(Uri.parse(selectList.get(i).getPath()));
                    } else {
                        in = new FileInputStream(selectList.get(i).getPath());
                    }
                    // Okio reads the whole stream into one byte array; the stream is closed in the
                    // finally block below.
                    imageBytes = Okio.buffer(Okio.source(in)).readByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                    // One unreadable picture aborts the whole upload, and no request is sent for
                    // the others.
                    mDialog.dismiss();
                    ToastUtil.instance().show(getContext(), "图片读取失败");
                    return;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 这里是图片上传的一块，传的byte[]
                RequestBody imageFileList = RequestBody.create(MediaType.parse("multipart/form-data"), imageBytes);
                // 多张图片传值
                MultipartBody.Part imagePart = MultipartBody.Part.createFormData("imageFileList", Uri.parse(selectList.get(i).getPath()).getPath(), imageFileList);
                uploadModule = RequestBody.create(MediaType.parse("multipart/form-data"), "communityactivity");
                partList.add(imagePart);
            }
        } else {
            partList = new ArrayList<>();
        }
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryImageMost(
                        uploadModule, partList
                )
                .enqueue(
                        new ZXCustomCallback<ZXCustomListBean>() {
                            @Override
                            protected void success(ZXCustomListBean data) {
                                mDialog.dismiss();
                                // Only a response whose code equals Constant.CODE goes on to save
                                // the evaluation; any other code just closes the dialog and leaves
                                // the page open.
                                if (data.getCode().equals(Constant.CODE)) {
                                    imageList.addAll(data.getDatas());
                                    // The links from this response are passed on directly, while
                                    // the field copy keeps them for later calls.
                                    initSaveOrderEvaluate(data.getDatas());
                                }

                            }

                            @Override
                            protected void failed(String errMsg) {
                                mDialog.dismiss();
                                ToastUtil.instance().show(getContext(), errMsg);
                            }
                        }
                );

    }

    /**
     * 保存活动评价接口
     */
    private void initSaveOrderEvaluate(List<String> imageList) {
        mDialog.show();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activityId", activityId);
        // Content is trimmed here, after the check in onClick used the untrimmed text.
        hashMap.put("content", activity_evaluate_ed.getText().toString().trim());
        hashMap.put("imagePathList", imageList);
        hashMap.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        hashMap.put("score", mServiceScore);
        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryActivitySaveEvaluate(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                        mDialog.dismiss();
                        /**
                         * 评论发送成功之后需要将页面显示发生变化，所以传值到前一页面进行改变
                         */
                        ActivityEvaluateEvent activityEvaluateEvent = new ActivityEvaluateEvent();
                        // The event carries the row position and a tag naming this screen, so a
                        // subscriber can tell where it came from.
                        activityEvaluateEvent.setPosition(mPosition);
                        activityEvaluateEvent.setTag("ActivityEvaluateActivity");
                        EventBus.getDefault().post(activityEvaluateEvent);//发送事件
                        // In this path the success toast depends on the response having a message;
                        // the page closes either way.
                        if (data.getMsg() != null) {
                            ToastUtil.instance().show(getContext(), "评价成功");
                        }

                        finish();

                    }

                    // Another success path of the callback; it repeats the same event and close
                    // steps, but its toast does not depend on any message.
                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        mDialog.dismiss();
                        /**
                         * 评论发送成功之后需要将页面显示发生变化，所以传值到前一页面进行改变
                         */
                        ActivityEvaluateEvent activityEvaluateEvent = new ActivityEvaluateEvent();
                        activityEvaluateEvent.setPosition(mPosition);
                        activityEvaluateEvent.setTag("ActivityEvaluateActivity");
                        EventBus.getDefault().post(activityEvaluateEvent);//发送事件
                        ToastUtil.instance().show(getContext(), "评价成功");

                        finish();

                    }

                    @Override
                    protected void failed(String errMsg) {
                        // On failure the page stays open with its inputs, so the user can submit
                        // again.
                        mDialog.dismiss();
                        ToastUtil.instance().show(getContext(), errMsg);

                    }
                });
    }

}
