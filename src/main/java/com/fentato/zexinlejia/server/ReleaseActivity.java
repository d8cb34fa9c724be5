/*
 * Hosts a screen for publishing a text post with optional images. Pressing the publish view checks
 * that there is text or at least one picked image; with images, setImageDate first uploads them as
 * a multipart request, and the image strings the server returns are passed to initData, which
 * posts the final JSON. Without images, initData is called directly with null. Picked images come
 * back through onActivityResult into selectList, which the grid adapter also displays. A touch
 * outside the focused text field hides the soft keyboard.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.GsonBuilder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.ComplaintAdapter;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.CustomDialog;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.fentato.zexinlejia.utils.ScreenUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;

/**
 * Screen for composing a post; lifecycle hooks come from BaseActivity, and clicks on the back,
 * publish and type views go through onClick.
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView activity_release_back;
    private AppCompatTextView activity_release_neighbor;
    private AppCompatTextView activity_release_market;
    private AppCompatEditText activity_release_content_et;
    private RecyclerView activity_release_rv;
    private AppCompatTextView activity_release_info;
    private ComplaintAdapter addReportAdapter;
    /**
     * Post type sent as "type" in the JSON; only "2" is ever assigned in this class.
     */
    private String mNeighborOrMarket;
    /**
     * Image parts for the upload request; rebuilt on every setImageDate call.
     */
    private List<MultipartBody.Part> partList = new ArrayList<>();
    /**
     * Images picked in the selector, which are read for upload and also handed to the adapter in
     * onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upload type field; it is assigned only inside the image loop, so it holds a value only after
     * at least one image has been read.
     */
    private RequestBody typeBody;
    private LoadingDailog mDialog;
    private CustomDialog mCustomDialog;
    private AppCompatTextView release_check_know;

    /**
     * Opens this screen with an explicit intent and no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ReleaseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_release;
    }

    @Override
    protected void initViews() {
        LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false);
        mDialog = loadBuilder.create();
        // Check dialog width is the screen width minus 60 dp, so it keeps a 30 dp margin on each
        // side when centred.
        mCustomDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(60), ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.release_check_dialog, R.style.pop_anim_style, Gravity.CENTER, 0);
        mCustomDialog.setCancelable(true);
        mCustomDialog.setCanceledOnTouchOutside(true);
        // Starts on the same type the market view selects, matching the highlighted style applied
        // to that view just below.
        mNeighborOrMarket = "2";
        activity_release_rv = findViewById(R.id.activity_release_rv);
        // Grid of three columns for the picked-image thumbnails.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        activity_release_rv.setLayoutManager(manager);
        addReportAdapter = new ComplaintAdapter();
        addReportAdapter.setActivity(this);
        List<LocalMedia> selectList = new ArrayList<>();
        addReportAdapter.setListData(selectList);
        activity_release_rv.setAdapter(addReportAdapter);
        activity_release_market = findViewById(R.id.activity_release_market);
        activity_release_market.setOnClickListener(this);
        activity_release_market.setBackgroundResource(R.drawable.bg_yellow_4);
        activity_release_market.setTextColor(getResources().getColor(R.color.font_yellow));
        activity_release_back = findViewById(R.id.activity_release_back);
        activity_release_back.setOnClickListener(this);
        activity_release_info = findViewById(R.id.activity_release_info);
        activity_release_info.setOnClickListener(this);
        activity_release_content_et = findViewById(R.id.activity_release_content_et);
        // Must run after mCustomDialog is created, because it looks up a view inside that dialog.
        initCheckDialog();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(i+",:");
        }
        Log.i("deleteCjm", sb.toString());
    }

    /**
     * Sends the post itself; list is the image strings returned by the upload, or null when there
     * are no images.
     */
    private void initData(List<String> list) {
        StringBuilder imagebuilder = new StringBuilder();
        if (list != null) {
            // Each entry is followed by a comma, so ["a", "b"] becomes "a,b," and null or empty
            // gives an empty string.
            for (int i = 0; i < list.size(); i++) {
                imagebuilder.append(list.get(i) + ",");
            }
        }
        HashMap<String, Object> pubMap = new HashMap<>();
        pubMap.put("content", activity_release_content_et.getText().toString().trim());
        pubMap.put("infoImage", imagebuilder.toString());
        pubMap.put("type", mNeighborOrMarket);
        // Project, room and resident ids are read from shared preferences at send time, not cached
        // in the activity.
        pubMap.put("projectId", SPrefUtils.get(getContext(), "projectId"));
        pubMap.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        pubMap.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        // HTML escaping is off so characters such as < or & in the content reach the server as
        // typed.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(pubMap);
        RequestBody jsonbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .querySaveNeighbor(jsonbody)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                        ToastUtil.instance().show(ReleaseActivity.this.getContext(), data.getMsg());
                    }

                    // The screen closes only on this path; the plain success path shows the
                    // message but leaves the screen open.
                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        ToastUtil.instance().show(ReleaseActivity.this.getContext(), stringTip);
                        ReleaseActivity.this.finish();
                    }

                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(ReleaseActivity.this.getContext(), errMsg);
                    }
                });
    }

    /**
     * Wires the dialog's acknowledge button so it dismisses the dialog.
     */
    private void initCheckDialog() {
        release_check_know = mCustomDialog.findViewById(R.id.release_check_know);
        release_check_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomDialog.dismiss();
            }
        });
    }


    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected IBasePresenter setPresenter() {
        // Empty anonymous presenter, since the requests here are made directly from the activity.
        return new BasePresenter() {
        };
    }


    /**
     * Reads every picked image into memory, uploads all of them in one multipart request, then
     * continues to initData on success; the loading dialog stays up until a callback or a read
     * failure dismisses it.
     */
    private void setImageDate() {
        mDialog.show();
        // Cleared first so a second tap on publish does not send the previous parts again.
        partList.clear();
        if (selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                // Whole file is held as one byte array, so memory use grows with image size.
                byte[] arySteam = new byte[0];
                InputStream uriSteam = null;
                try {
                    // From API 29 the stored path is opened as a content URI through the
                    // ContentResolver; below that it is opened as a plain file path.
                    //判断手机系统版本号
                    if (Build.VERSION.SDK_INT >= 29) {
                        //API 29及以上通过uri获取输入流，通过Application获取ContentResolver
                        uriSteam = MyApplication.getContext().getContentResolver().openInputStream(Uri.parse(selectList.get(i).getPath()));
                    } else {
                        //根据获取的文件绝对路径获取输入流
                        uriSteam = new FileInputStream(selectList.get(i).getPath());
                    }
                    //输入流转成byte[]数组，作为RequestBody的create参数传入
                    arySteam = Okio.buffer(Okio.source(uriSteam)).readByteArray();
                } catch (IOException e) {
                    // A single unreadable image aborts the whole upload: the dialog is closed, a
                    // toast shown and no request sent.
                    e.printStackTrace();
                    mDialog.dismiss();
                    ToastUtil.instance().show(getContext(), "图片读取失败");
                    return;
                } finally {
                    // Runs on the early return too, so the stream is closed whether or not reading
                    // succeeded.
                    if (uriSteam != null) {
                        try {
                            uriSteam.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                //创建RequestBody，第一个参数为数据类型
                RequestBody imgFile = RequestBody.create(MediaType.parse("multipart/form-data"), arySteam);
                //参数分别为 服务器接口参数名，文件完整路径名，RequestBody
                //创建MultipartBody.Part，后台需要这个类型参数
                MultipartBody.Part imgBodyPart = MultipartBody.Part.createFormData("imageFileList", Uri.parse(selectList.get(i).getPath()).getPath(), imgFile);
                // Same type value on every pass; repeating it per image changes nothing after the
                // first.
                typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), "communityactivity");
                //将创建的MultipartBody.Part放入集合，后台接口需要多文件类型的MultipartBody.Part
                partList.add(imgBodyPart);
            }
        } else {
            // Only reachable with no selected images, which onClick does not allow through to this
            // method.
            partList = new ArrayList<>();
        }
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryImageMost(
                typeBody,
                partList)
                .enqueue(new ZXCustomCallback<ZXCustomListBean>() {
                    @Override
                    protected void success(ZXCustomListBean data) {
                        mDialog.dismiss();
                        // When the code does not equal Constant.CODE, the dialog is closed and
                        // nothing else happens, so the post is not sent.
                        if (data.getCode().equals(Constant.CODE)) {
                            initData(data.getDatas());
                        }
                    }

                    @Override
                    protected void failed(String errMsg) {
                        mDialog.dismiss();
                        ToastUtil.instance().show(ReleaseActivity.this.getContext(), errMsg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        //结果回调
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result first empties selectList, so a new pick replaces the old selection
        // rather than adding to it.
        if (resultCode == RESULT_OK) {
            selectList.clear();
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    selectList.addAll(list);
                    // The adapter receives the same list object, so later changes to selectList
                    // reach it after a notify.
                    addReportAdapter.setListData(selectList);
                    addReportAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on the first touch of a gesture; the event is always passed on to super so
        // views still receive it.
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
     * True when the focused view is an EditText and the touch falls outside its window bounds.
     * Example: left 100, width 200 gives right 300, so x 350 returns true and x 150 (with y
     * inside) returns false. The strict comparisons mean a touch exactly on an edge counts as
     * outside.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }

    /**
     * A null token, as from a view with no window, is ignored so no service call is made.
     */
    private void HideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_release_back:
                finish();
                break;
            case R.id.activity_release_info:
                // Blocks publishing only when both the image list and the trimmed text are empty;
                // either one alone is enough.
                if (selectList.size() <= 0 && TextUtils.isEmpty(activity_release_content_et.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请输入内容或添加图片");
                    return;
                }
                // With images the upload runs first and initData is reached from its callback;
                // without them the post is sent at once.
                if (selectList.size() > 0) {
                    setImageDate();
                } else {
                    initData(null);
                }
                break;
            // Re-applies the highlighted style and type "2"; there is no other type view here to
            // reset.
            case R.id.activity_release_market:
                activity_release_market.setBackgroundResource(R.drawable.bg_yellow_4);
                activity_release_market.setTextColor(getResources().getColor(R.color.font_yellow));
                mNeighborOrMarket = "2";
                break;
        }
    }
}
