/*
 * Collects a licence plate and two document images, then uploads them in one multipart request to
 * save a parking car record. Tapping an image slot hides the keyboard, asks for storage
 * permissions through PermissionX, opens a bottom popup offering gallery or camera, and passes a
 * slot-specific request code to the picker. onActivityResult uses that code to show the picked
 * image in its slot and swap that slot's path in pathList. carExamineSubmit later reads pathList
 * to build file parts alongside text fields taken from the form and shared preferences. A
 * successful save closes the screen and posts a MyCarEvent on the default EventBus.
 */
package com.fentato.zexinlejia.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.my.eventbus.MyCarEvent;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.GlideEngine;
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
import okio.Okio;

/**
 * @desc 车辆审核页面
 */
public class CarExamineActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView car_examine_back;
    private AppCompatEditText car_examine_et_license_plate;
    private AppCompatImageView driviing_id_home_page;
    private AppCompatImageView driving_vice_page;
    private AppCompatTextView car_examine_submit;
    /**
     * The popup currently shown by showPop. closePopupWindow dismisses it and sets it back to
     * null.
     */
    private PopupWindow pop;
    /**
     * Scratch list holding only the latest picker result. onActivityResult clears it before each
     * use.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Paths to upload, kept at one entry per filled slot by onActivityResult. Submission needs two
     * entries, and carExamineSubmit turns each entry into one file part.
     */
    private List<String> pathList = new ArrayList<>();
    /**
     * Path last picked for the home page slot. It is used to remove the old entry from pathList
     * when this slot is picked again, and is null until the first pick.
     */
    private String homePagePath;
    /**
     * Plays the same role as homePagePath, but for the vice page slot.
     */
    private String vicePagePath;
    /**
     * Loading dialog shown while the upload runs. The back key can cancel it, but touches outside
     * cannot.
     */
    private LoadingDailog mDialog;
    /**
     * Rebuilt from pathList on every submit, so parts from an earlier attempt are not sent again.
     */
    private List<MultipartBody.Part> partList = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CarExamineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        mDialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        car_examine_back = findViewById(R.id.car_examine_back);
        car_examine_back.setOnClickListener(this);
        car_examine_et_license_plate = findViewById(R.id.car_examine_et_license_plate);
        driviing_id_home_page = findViewById(R.id.driviing_id_home_page);
        driviing_id_home_page.setOnClickListener(this);
        driving_vice_page = findViewById(R.id.driving_vice_page);
        driving_vice_page.setOnClickListener(this);
        car_examine_submit = findViewById(R.id.car_examine_submit);
        car_examine_submit.setOnClickListener(this);
    }

    @Override
    protected void initLayout(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_car_examine;
    }

    @Override
    protected void initDate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_examine_back:
                finish();
                break;
            case R.id.driviing_id_home_page:
                // If the keyboard is up, it is hidden before the permission and picker flow takes
                // over the screen.
                if (isSHowKeyboard(getContext(), driviing_id_home_page)) {
                    hide();
                }
                // 666666 is the request code that onActivityResult maps to the home page slot. It
                // travels unchanged through the permission, popup and picker steps.
                applyPermission(666666);
                break;
            case R.id.driving_vice_page:
                if (isSHowKeyboard(getContext(), driving_vice_page)) {
                    hide();
                }
                // 888888 routes the result to the vice page slot in the same way.
                applyPermission(888888);
                break;
            case R.id.car_examine_submit:
                // Input made only of whitespace counts as empty because of trim.
                if (TextUtils.isEmpty(car_examine_et_license_plate.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请输入车牌");
                    return;
                }
                // Each image slot keeps one path in pathList, so fewer than two entries means at
                // least one page has not been picked.
                if (pathList.size() < 2) {
                    ToastUtil.instance().show(getContext(), "请上传图片");
                    return;
                }
                carExamineSubmit();
                break;
        }
    }

    /**
     * 车辆组装参数
     */
    private void carExamineSubmit() {

        // Each text field is sent as its own text/plain part. The plate is trimmed the same way as
        // in the validation step.
        RequestBody carNumber = RequestBody.create(MediaType.parse("text/plain"),
                car_examine_et_license_plate.getText().toString().trim());
        RequestBody residentId = RequestBody.create(MediaType.parse("text/plain"),
                SPrefUtils.get(getContext(), "residentId"));
        RequestBody creUser = RequestBody.create(MediaType.parse("text/plain"),
                SPrefUtils.get(getContext(), "userId"));
        // user_type is always sent as the fixed string 2.
        RequestBody userType = RequestBody.create(MediaType.parse("text/plain"),
                "2");
        RequestBody roomId = RequestBody.create(MediaType.parse("text/plain"),
                SPrefUtils.get(getContext(), "roomId"));

        partList.clear();
        if (pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                byte[] bytes = new byte[0];
                InputStream is = null;
                try {
                    Log.i("cjm666666", pathList.get(i));
                    // On Android 10 and later, the stored path is treated as a content URI string
                    // and opened through the content resolver. On older versions it is read as a
                    // plain file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        is = MyApplication.getContext().getContentResolver().openInputStream(Uri.parse(pathList.get(i)));
                    } else {
                        is = new FileInputStream(pathList.get(i));
                    }
                    // The whole stream is read. If opening or reading throws, the submission
                    // stops.
                    bytes = Okio.buffer(Okio.source(is)).readByteArray();
                } catch (IOException e) {
                    // The error is logged and the upload prompt is shown. The return leaves before
                    // the loading dialog opens or any request is made.
                    e.printStackTrace();
                    ToastUtil.instance().show(getContext(), "请上传图片");
                    return;
                } finally {
                    // The stream is closed on every path, including the early return from the
                    // catch block. Errors from close are ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                //创建RequestBody，传参类型仍为byte[]
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
                // All images share the form name imageFileList. The file name sent is the path
                // component of the parsed string, so a plain file path such as /sdcard/a.jpg is
                // sent unchanged.
                MultipartBody.Part body = MultipartBody.Part.createFormData("imageFileList", Uri.parse(pathList.get(i)).getPath(), requestBody);
                partList.add(body);
            }
        }
        // Keys in this map become the multipart field names of the text parts, which are sent
        // together with partList.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("car_number", carNumber);
        map.put("resident_id", residentId);
        map.put("cre_user", creUser);
        map.put("user_type", userType);
        map.put("room_id", roomId);
        // The dialog is shown only after every image has been read, so a read failure never leaves
        // it open.
        mDialog.show();
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .querySaveParkingCarInfo(map, partList)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                        mDialog.dismiss();
                        // The screen closes first. The server message is shown only when present,
                        // and then MyCarEvent tells listeners that a car was added.
                        finish();
                        if (data.getMsg() != null) {
                            ToastUtil.instance().show(getContext(), data.getMsg());
                        }
                        EventBus.getDefault().post(new MyCarEvent("添加车辆成功", "CarExamineActivity"));
                    }

                    @Override
                    public void successTip(String stringTip) {
                        // A tip reply is handled like success: it closes the screen, shows the tip
                        // and posts the same event.
                        super.successTip(stringTip);
                        mDialog.dismiss();
                        finish();
                        ToastUtil.instance().show(getContext(), stringTip);
                        EventBus.getDefault().post(new MyCarEvent("添加车辆成功", "CarExamineActivity"));
                    }

                    @Override
                    protected void failed(String errMsg) {
                        // This override only closes the dialog. The plate and picked images stay
                        // in place, so the user can submit again.
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * 动态权限
     */
    private void applyPermission(int codeType) {
        // Storage read and write are requested together. codeType is passed on to showPop only
        // when both are granted.
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        // Shown when PermissionX reports denials that call for an explanation. The
                        // user can agree and the request is tried again.
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                        // Shown for permissions that can no longer be requested in-app, pointing
                        // the user to the app settings.
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            showPop(codeType);
                        } else {
                            // Any denial ends the flow here, and the toast lists the names of the
                            // denied permissions.
                            ToastUtil.instance().show(getContext(), "您拒绝了如下权限" + deniedList);
                        }
                    }
                });
    }

    /**
     * pop 弹框
     */
    private void showPop(int requestCode) {
        View bottomView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView mAlbum = bottomView.findViewById(R.id.tv_album);
        TextView mCamera = bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = bottomView.findViewById(R.id.tv_cancel);

        // The popup is full width and as tall as its content, and it is anchored to the bottom of
        // the window below.
        pop = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background, together with outside touch and focus, lets a tap outside or
        // the back key dismiss the popup.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed to half opacity while the popup is up. onDismiss restores
        // full opacity whichever way the popup is closed.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View.OnClickListener listener = new View.OnClickListener() {

            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_album:
                        //相册
                        PictureSelector.create(CarExamineActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .previewImage(true)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .forResult(requestCode);
                        break;
                    case R.id.tv_camera:
                        //相机
                        PictureSelector.create(CarExamineActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .previewImage(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .forResult(requestCode);
                        break;
                }
                // Runs after each of the three buttons, so the cancel button simply closes the
                // popup.
                closePopupWindow();
            }
        };
        mAlbum.setOnClickListener(listener);
        mCamera.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
    }

    /**
     * pop 弹框消失
     */
    public void closePopupWindow() {
        // Does nothing if the popup was never shown or has already been dismissed.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave pathList and the previews unchanged.
        if (resultCode == RESULT_OK) {
            // Cleared on each result, so get(0) is always the image just picked. Its path
            // replaces the slot's previous path in pathList for upload.
            selectList.clear();
            if (requestCode == 666666) {

                // Reads the picked media from the result intent. With maxSelectNum 1, get(0) below
                // is the single chosen image.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                this.selectList.addAll(selectList);
                if (this.selectList.size() > 0) {
                    Glide.with(this).load(this.selectList.get(0).getPath()).into(driviing_id_home_page);
                    Log.i("cjm666666666", this.selectList.get(0).getPath());
                    // Example: picking a here, then b for the vice page, gives [a] and then [a,
                    // b]. Picking c here next removes a and adds c, giving [b, c]. On the first
                    // pick homePagePath is null, so remove leaves the list unchanged.
                    pathList.remove(homePagePath);
                    homePagePath = this.selectList.get(0).getPath();
                    pathList.add(this.selectList.get(0).getPath());
                }
            } else if (requestCode == 888888) {

                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                this.selectList.addAll(selectList);
                if (this.selectList.size() > 0) {
                    Log.i("cjm666666666", this.selectList.get(0).getPath() + "::::::888");
                    Glide.with(this).load(this.selectList.get(0).getPath()).into(driving_vice_page);
                    // Mirrors the home page branch, but updates the vice page slot and its path.
                    pathList.remove(vicePagePath);
                    vicePagePath = this.selectList.get(0).getPath();
                    pathList.add(this.selectList.get(0).getPath());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selected upload paths are dropped together with the screen.
        pathList.clear();
    }

    private void hide() {
        // Hides the keyboard using the window token of whichever view has focus. If no view has
        // focus, nothing happens.
        InputMethodManager imm = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏键盘
        if (imm != null && this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Uses the boolean result of hideSoftInputFromWindow as the sign that a keyboard was open. In
     * that case it shows the keyboard again and returns true, leaving the final hide to the
     * caller; otherwise it returns false.
     */
    public static boolean isSHowKeyboard(Context context, View v) {
        //获取输入法框架
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        //判断键盘的状态
        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
            //打开键盘
            imm.showSoftInput(v, 0);
            return true;
        } else {
            // 若没有弹出过键盘，则输出结果false
            return false;
        }
    }

}
