/*
 * Collects a name, an ID number and two photos, then uploads them together as one multipart
 * request. Tapping either image slot hides any open keyboard and asks for storage permissions
 * through PermissionX. It then shows a bottom popup that opens the PictureSelector gallery or
 * camera, with request code 666 for the face slot and 888 for the emblem slot. onActivityResult
 * loads each pick into its image view, stores it in facePath or emblemPath and rebuilds pathList
 * from those two fields. Submit checks both text fields and the two paths, reads each image into
 * bytes and posts the JSON parameters with the image parts. On a successful reply it closes the
 * page and posts a MyEventOther on EventBus.
 */
package com.fentato.zexinlejia.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.my.eventbus.MyEventOther;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import okio.Okio;

/**
 * 实名
 */
public class RealNameCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two edit texts hold the name and ID number; realNameSubmit reads both trimmed, so
     * surrounding spaces are never sent.
     */
    private AppCompatEditText real_name_check_et, real_name_id_et;
    private AppCompatImageView real_name_face, real_name_emblem, real_name_submit, real_name_back;
    /**
     * The loading dialog can be closed with back but not by a touch outside it. It is shown just
     * before the upload, and each of the three callbacks (success, successTip, failed) dismisses
     * it.
     */
    private LoadingDailog mDialog;
    /**
     * The popup currently on screen. showPop assigns it, and closePopupWindow sets it back to null
     * once it has dismissed a showing popup.
     */
    private PopupWindow pop;

    /**
     * Scratch list for the newest picker result. It is cleared on every RESULT_OK, so when it is
     * non-empty, index 0 is the image just picked.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Multipart image parts for one submit. realNameSubmit clears it first, so tapping submit
     * again does not resend the parts from an earlier attempt.
     */
    private List<MultipartBody.Part> partList = new ArrayList<>();

    /**
     * Paths of the picked images, face first, then emblem. Submit needs at least two entries;
     * onDestroy clears it.
     */
    private List<String> pathList = new ArrayList<>();
    /**
     * Latest pick for each slot, null until that slot has been picked. rebuildPathList derives
     * pathList from these two fields.
     */
    private String facePath;
    private String emblemPath;

    /**
     * 方法描述：跳转本页面的方法
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RealNameCheckActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        mDialog = new LoadingDailog.Builder(this).setMessage("加载中...").setCancelable(true).setCancelOutside(false).create();
        real_name_check_et = findViewById(R.id.real_name_check_et);
        real_name_id_et = findViewById(R.id.real_name_id_et);
        real_name_face = findViewById(R.id.real_name_face);
        // All four views share this activity's onClick, which dispatches on the view id.
        real_name_face.setOnClickListener(this);
        real_name_emblem = findViewById(R.id.real_name_emblem);
        real_name_emblem.setOnClickListener(this);
        real_name_submit = findViewById(R.id.real_name_submit);
        real_name_submit.setOnClickListener(this);
        real_name_back = findViewById(R.id.real_name_back);
        real_name_back.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
    }

    @Override
    protected BasePresenter setPresenter() {
        // An empty anonymous presenter satisfies the base class; this page makes its network calls
        // directly through RetrofitManager.
        return new BasePresenter() {
        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Any open keyboard is hidden first. The permission check then leads to the picker
            // popup, carrying request code 666, which onActivityResult routes to the face slot.
            case R.id.real_name_face:
                // 隐藏软键盘
                if (isSHowKeyboard(getContext(), real_name_face)) {
                    hide();
                }
                // 权限申请
                applyPermission(666);
                break;
            // Same flow as the face slot, but request code 888 routes the result to the emblem
            // slot.
            case R.id.real_name_emblem:
                if (isSHowKeyboard(getContext(), real_name_face)) {
                    hide();
                }
                // 权限申请
                applyPermission(888);
                break;
            case R.id.real_name_submit:
                // The checks run in order (name, then ID number, then images). The first one that
                // fails shows a toast and returns before any request is built.
                if (TextUtils.isEmpty(real_name_check_et.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(real_name_id_et.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请输入身份证号码");
                    return;
                }
                // Each slot holds at most one path, so two entries mean both photos are picked.
                if (pathList.size() < 2) {
                    ToastUtil.instance().show(getContext(), "请上传图片");
                    return;
                }

                realNameSubmit();

                break;
            case R.id.real_name_back:
                finish();
                break;
        }
    }

    /**
     * Reads each path in pathList into a byte array and wraps it as an "imageFileList" part. It
     * sends the parts, together with a JSON body of name, cardId and residentId, through
     * querySaveId.
     */
    private void realNameSubmit() {
        partList.clear();
        // residentId comes from SharedPreferences through SPrefUtils; name and cardId are the
        // trimmed field texts.
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", real_name_check_et.getText().toString().trim());
        map.put("cardId", real_name_id_et.getText().toString().trim());
        map.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        if (pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                byte[] buffer = new byte[0];
                InputStream inputStream = null;
                try {
                    Log.i("cjm666666", pathList.get(i));
                    // On Android 10 (Q) and later the path is parsed as a URI and opened through
                    // the ContentResolver; below that it is opened as a plain file path.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        inputStream = MyApplication.getContext().getContentResolver().openInputStream(Uri.parse(pathList.get(i)));
                    } else {
                        inputStream = new FileInputStream(pathList.get(i));
                    }
                    // The stream is read to its end. If an IOException occurs the submit is
                    // abandoned and the user is told.
                    buffer = Okio.buffer(Okio.source(inputStream)).readByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.instance().show(getContext(), "图片读取失败");
                    return;
                } finally {
                    // The finally block closes the stream whether the read succeeded or threw,
                    // including when the catch block returns.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), buffer);
                MultipartBody.Part imagePart = MultipartBody.Part.createFormData("imageFileList", Uri.parse(pathList.get(i)).getPath(), requestBody);
                partList.add(imagePart);
            }
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String paramsData = gson.toJson(map);
        RequestBody paramsBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsData);
        // The dialog is shown only after every file has been read, so the return on a read failure
        // never leaves it on screen.
        mDialog.show();

        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).querySaveId(paramsBody, partList)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    // Close order on success: dismiss the dialog, finish the page, toast the
                    // server message if it has one, then post MyEventOther so subscribers can
                    // react to the completed verification.
                    @Override
                    protected void success(ZXCustomBean data) {
                        mDialog.dismiss();
                        finish();
                        if (data.getMsg() != null) {
                            ToastUtil.instance().show(getContext(), data.getMsg());
                        }
                        EventBus.getDefault().post(new MyEventOther("已实名", "RealNameCheckActivity"));
                    }

                    // A reply that arrives as a tip string takes the same close path, but toasts
                    // the tip and runs the superclass handling first.
                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        mDialog.dismiss();
                        finish();
                        ToastUtil.instance().show(getContext(), stringTip);
                        EventBus.getDefault().post(new MyEventOther("已实名", "RealNameCheckActivity"));
                    }

                    // A failure only dismisses the dialog. The texts and picked images stay in
                    // place, so the user can submit again.
                    @Override
                    protected void failed(String errMsg) {
                        mDialog.dismiss();
                    }
                });
    }


    /**
     * Requests read and write external storage. If the user denies, PermissionX shows an explain
     * dialog; if the denial is permanent, it shows a dialog pointing to app settings. The picker
     * popup opens with the given request code only when every permission is granted; otherwise the
     * denied list is toasted.
     */
    private void applyPermission(int requsetCode) {
        PermissionX.init(this).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
                    }
                }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                if (allGranted) {
                    showPop(requsetCode);
                } else {
                    ToastUtil.instance().show(getContext(), "您拒绝了如下权限" + deniedList);
                }
            }
        });
    }

    /**
     * Inflates the album/camera/cancel sheet at the bottom of the screen. The activity window is
     * dimmed to alpha 0.5 while the sheet shows, and the dismiss listener restores alpha 1.
     */
    private void showPop(int requestCode) {
        View contentView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView album = contentView.findViewById(R.id.tv_album);
        TextView camera = contentView.findViewById(R.id.tv_camera);
        TextView cancle = contentView.findViewById(R.id.tv_cancel);

        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent background, outside touch and focus together let a tap outside the sheet
        // or the back key dismiss it, which also fires the listener that restores the alpha.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The gallery accepts exactly one image, since both minSelectNum and
                    // maxSelectNum are 1, even though the selection mode is MULTIPLE. requestCode
                    // is passed on so the result lands in the right slot.
                    case R.id.tv_album:
                        PictureSelector.create(RealNameCheckActivity.this).openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1).minSelectNum(1).imageSpanCount(4).previewImage(true)
                                .selectionMode(PictureConfig.MULTIPLE).imageEngine(GlideEngine.createGlideEngine())
                                .forResult(requestCode);
                        break;
                    case R.id.tv_camera:
                        PictureSelector.create(RealNameCheckActivity.this).openCamera(PictureMimeType.ofImage())
                                .previewImage(true).imageEngine(GlideEngine.createGlideEngine())
                                .forResult(requestCode);
                        break;
                    case R.id.tv_cancel:
                        break;
                }
                // Each of the three buttons, including cancel, closes the popup, which in turn
                // triggers the alpha restore in the dismiss listener.
                closePopupWindow();
            }
        };

        album.setOnClickListener(onClickListener);
        camera.setOnClickListener(onClickListener);
        cancle.setOnClickListener(onClickListener);

    }


    /**
     * The reference is cleared only when the popup was still showing. A popup already dismissed by
     * an outside tap keeps its reference until the next showPop replaces it.
     */
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker (any result other than OK) leaves selectList, both slots and pathList
        // unchanged.
        if (resultCode == RESULT_OK) {
            selectList.clear();
            // Example: pick a face image, so pathList is [face] with size 1 and submit is refused;
            // then pick an emblem, giving [face, emblem]. Picking the face again replaces
            // facePath, so the size stays 2.
            if (requestCode == 666) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                selectList.addAll(list);
                if (selectList.size() > 0) {
                    Glide.with(this).load(selectList.get(0).getPath()).into(real_name_face);
                    Log.i("cjm666666666", selectList.get(0).getPath());
                    // Each slot keeps only its latest pick. Picking the same slot again replaces
                    // the earlier path.
                    facePath = selectList.get(0).getPath();
                    rebuildPathList();
                }
            } else if (requestCode == 888) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                selectList.addAll(list);
                if (selectList.size() > 0) {
                    Log.i("cjm666666666", selectList.get(0).getPath() + "::::::888");
                    Glide.with(this).load(selectList.get(0).getPath()).into(real_name_emblem);
                    emblemPath = selectList.get(0).getPath();
                    rebuildPathList();
                }
            }
        }
    }

    /**
     * The order is fixed as face then emblem, whatever order the slots were picked in, so the
     * upload always sends the face part first.
     */
    private void rebuildPathList() {
        pathList.clear();
        if (facePath != null) {
            pathList.add(facePath);
        }
        if (emblemPath != null) {
            pathList.add(emblemPath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pathList.clear();
    }

    /**
     * 隐藏键盘
     */
    private void hide() {
        // Uses the token of the currently focused view and does nothing when no view has focus.
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 判断键盘是否显示
     */
    public static boolean isSHowKeyboard(Context ctx, View v) {
        // Detects the keyboard by trying to hide it on v's window. hideSoftInputFromWindow returns
        // true only if it was showing, in which case it is shown again and true is returned;
        // otherwise the result is false.
        InputMethodManager manager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isHide = manager.hideSoftInputFromWindow(v.getWindowToken(), 0);     //强制隐藏键盘
        if (isHide) {
            manager.showSoftInput(v, 0);
        } else {
            return false;
        }
        return true;
    }

}
