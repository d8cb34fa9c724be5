/*
 * Lets the user pick or take one face photo and submit it, with customer and room details, to the
 * server. It can also just show the stored photo when the launch state forbids editing. The launch
 * extras set the mode: state "1" fetches the existing record id into mId so the submit carries it,
 * and state "0" locks the photo and hides submit. Tapping the photo asks for storage permissions
 * and then opens a bottom popup that starts PictureSelector. onActivityResult fills selectList and
 * previews the first image. Submit runs initFaceData, which reads the image into a multipart part
 * and posts it with a JSON body, then on success closes the screen and posts a MyEventOther event.
 */
package com.fentato.zexinlejia.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bumptech.glide.Glide;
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
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.FaceInfoBean;
import com.fentato.zexinlejia.my.eventbus.MyEventOther;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.GlideEngine;
import com.fentato.zexinlejia.utils.SPrefUtils;

import org.jetbrains.annotations.NotNull;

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

import retrofit2.Call;
import okio.Okio;

/**
 * 功能描述：人脸认证
 */
public class FaceAttestationActivity  extends BaseActivity implements View.OnClickListener{
    private AppCompatImageView face_up_face,face_back;
    private AppCompatTextView face_submit,face_text;
    /**
     * Launch extras read back in initViews; file_path is a server-relative path that is appended
     * to Constant.BASE_DOMAIN_NAME to load the preview.
     */
    private String customer_id,type,file_path;
    private LoadingDailog mDialog;//进去的dialog
    private PopupWindow pop;
    /**
     * Replaced on each successful picker result and handed back to the picker as preselected data;
     * submit is refused while it is empty.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//选择的图片或者照相片
    /**
     * Set inside initFaceData's read loop, so it holds the part built for the last entry of
     * selectList when the request is sent.
     */
    private MultipartBody.Part  part ;//多文件的图片
    /**
     * Record id filled by initFaceInfo when state is "1" and sent as "id" on submit; it stays null
     * until that query returns a non-empty id.
     */
    private  String mId,state;
    private  String start_time,end_time;

    /**
     * All six values travel as String extras under the same keys initViews reads; any of them may
     * be null.
     */
    public static void startActivity(Context context,String customer_id,String type,String file_path,String state,String start_time,String end_time) {
        Intent intent = new Intent();
        intent.setClass(context,FaceAttestationActivity.class);
        intent.putExtra("customer_id",customer_id);
        intent.putExtra("type",type);
        intent.putExtra("file_path",file_path);
        intent.putExtra("state",state);
        intent.putExtra("start_time",start_time);
        intent.putExtra("end_time",end_time);
        context.startActivity(intent);
    }


    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_face;
    }

    @Override
    protected void initViews() {
        // Sizes the status_bar_fix placeholder to the system status bar height so the layout
        // starts below it; the height is 0 when the dimen cannot be found.
        findViewById(R.id.status_bar_fix).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(this)));
        // Can be cancelled with back but not by an outside touch; initFaceData shows it only after
        // the image was read, and every request callback dismisses it.
        mDialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        customer_id =  getIntent().getStringExtra("customer_id");
        type = getIntent().getStringExtra("type");
        file_path = getIntent().getStringExtra("file_path");
        state = getIntent().getStringExtra("state");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        face_up_face = findViewById(R.id.face_up_face); face_up_face.setOnClickListener(this);
        face_back = findViewById(R.id.face_back); face_back.setOnClickListener(this);
        face_submit = findViewById(R.id.face_submit);face_submit.setOnClickListener(this);
        // Loads the stored photo only when a path was passed, showing the placeholder drawable
        // while it loads.
        if (!TextUtils.isEmpty(file_path)){
            Glide.with(getContext()).load(Constant.BASE_DOMAIN_NAME+file_path)
                    .placeholder(R.drawable.zexinzanwei)
                    .into(face_up_face);
        }
        // An empty state or "2" allows a fresh submission, "1" allows editing and fetches the
        // record id, and "0" makes the photo read-only with no submit button. Any other value
        // matches no branch and leaves the layout defaults.
        if (TextUtils.isEmpty(state)||state.equals("2")){
            face_up_face.setClickable(true);
            face_submit.setText("提交");
            face_submit.setVisibility(View.VISIBLE);
        }else if(state.equals("1")){
            face_up_face.setClickable(true);
            face_submit.setText("修改");
            face_submit.setVisibility(View.VISIBLE);
            initFaceInfo();
        } else if(state.equals("0")){
            face_up_face.setClickable(false);
            face_submit.setVisibility(View.GONE);
        }
        face_text = findViewById(R.id.face_text);
        // The HTML font tag colours only the leading asterisk red.
        face_text.setText(Html.fromHtml("<font color = '#F51818'>*</font>请上传面部清晰照片，无反光、无遮挡等以保证成功审核。"));

    }

    /**
     * 初始化面部参数
     */
    private void initFaceInfo() {
        // Queries by customer id, type and the room id saved in preferences; only the returned
        // record's id is kept.
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("customer_id", customer_id);
        paramsMap.put("type", type);
        paramsMap.put("room_id", SPrefUtils.get(getContext(), "roomId"));
        String strEntity = new GsonBuilder().disableHtmlEscaping().create().toJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        ZeXinLeJiaInterface zeXinLeJiaInterface = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class);
        Call<ZXCustomBean< FaceInfoBean >> messageBeanCall = zeXinLeJiaInterface.queryFaceInfo(body);
        messageBeanCall.enqueue(new ZXCustomCallback<ZXCustomBean<FaceInfoBean>>() {
            @Override
            protected void success(ZXCustomBean<FaceInfoBean> response) {
                // An empty id leaves mId unchanged, so a later edit submit sends whatever mId
                // already held.
                if (!TextUtils.isEmpty(response.getDatas().getId())){
                    mId = response.getDatas().getId();
                }
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });


    }

    /**
     * 初始化网络部分
     */
    private  void initFaceData() {
            // JSON metadata for the upload: "id" is added only in edit mode (state "1"), so the
            // same call serves both create and update.
            HashMap<String,Object> paramsMap = new HashMap<>();
            if(!TextUtils.isEmpty(state)&&state.equals("1")){
                paramsMap.put("id", mId);
            }
            if (!TextUtils.isEmpty(customer_id)){
                // Integer.parseInt throws NumberFormatException if customer_id is not all digits,
                // so this extra must be numeric when present.
                paramsMap.put("customer_id", Integer.parseInt(customer_id));
            }
            paramsMap.put("type", type);
            paramsMap.put("room_id", SPrefUtils.get(getContext(), "roomId"));
            // cre_user comes from the "id" preference, while room_id comes from "roomId".
            paramsMap.put("cre_user", SPrefUtils.get(getContext(), "id"));
            paramsMap.put("user_type", "2");
        // Type "1" sends a fixed start and end time; every other type sends the times passed at
        // launch.
        if (type.equals("1")){
            paramsMap.put("start_time", "2021-10-13 17:06:06");
            paramsMap.put("end_time", "2121-10-13 17:06:06");
        }else {
            paramsMap.put("start_time", start_time);
            paramsMap.put("end_time", end_time);
        }
        RequestBody mUserId = RequestBody.create(MediaType.parse("multipart/form-data"), SPrefUtils.get(getContext(), "userId"));//id
            RequestBody mCustomerId = RequestBody.create(MediaType.parse("multipart/form-data"),  customer_id);//客户id
            RequestBody mCountryCode = RequestBody.create(MediaType.parse("multipart/form-data"), "1");//人脸人像类型
        RequestBody mRoomId = RequestBody.create(MediaType.parse("multipart/form-data"), SPrefUtils.get(getContext(), "roomId"));//roomid
        RequestBody mCustName = RequestBody.create(MediaType.parse("multipart/form-data"),  "张三");//acc名字
        RequestBody mUserType = RequestBody.create(MediaType.parse("multipart/form-data"),  "2");//用户身份
        RequestBody mStartTime = RequestBody.create(MediaType.parse("multipart/form-data"), "2021-10-12 17:06:06");//开始时间
        RequestBody mEndTime = RequestBody.create(MediaType.parse("multipart/form-data"), "2021-10-13 17:06:06");//结束时间

            // Reads each picked image fully into memory; any read error shows a toast and returns
            // before the dialog is shown or any request is made.
            if (selectList.size()>0){
                for (int i = 0; i < selectList.size(); i++) {
                    byte[] fileBuffer = new byte[0];
                    InputStream inputStream = null;
                    try {
                        Log.i("cjm666666",selectList.get(i).getPath());
                        // From Android 10 (Q) on, the picker path is parsed as a content Uri and
                        // opened through the ContentResolver; older versions open it as a plain
                        // file path.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                            inputStream = MyApplication.getContext().getContentResolver().openInputStream(Uri.parse(selectList.get(i).getPath()));
                        }else {
                            inputStream = new FileInputStream(selectList.get(i).getPath());
                        }
                        // Okio reads the stream to its end, so the array is exactly the file's
                        // size.
                        fileBuffer = Okio.buffer(Okio.source(inputStream)).readByteArray(); //创建合适文件大小的数组
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.instance().show(getContext(), "图片读取失败");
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

                    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), fileBuffer);
                    // Sent under the form field "imageFiles"; the file name is the path part of
                    // the picker's Uri string.
                    part = MultipartBody.Part.createFormData("imageFiles", Uri.parse(selectList.get(i).getPath()).getPath(), fileBody);

                }

            }
            mDialog.show();
        String strEntity = new GsonBuilder().disableHtmlEscaping().create().toJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        ZeXinLeJiaInterface zeXinLeJiaInterface = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class);
        // The JSON metadata and the image part go out in one call; onClick guarantees at least one
        // selected image, so part has been set.
        Call<ZXCustomBean> messageBeanCall = zeXinLeJiaInterface.postFace(body, part);
        messageBeanCall.enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean response) {
                mDialog.dismiss();
                // The server message is shown only when present; the screen then closes and the
                // "FaceAttestationActivity" event tells subscribers the face data changed.
                if(response.getMsg()!=null){
                    ToastUtil.instance().show(getContext(),response.getMsg());
                }
                finish();
                EventBus.getDefault().post(new MyEventOther("FaceAttestationActivity"));

            }
            @Override
            public void successTip(String tip) {
                super.successTip(tip);
                mDialog.dismiss();
                ToastUtil.instance().show(getContext(), tip);
                finish();
                EventBus.getDefault().post(new MyEventOther("FaceAttestationActivity"));
            }
            @Override
            protected void failed(String errMsg) {
                // On failure the screen stays open with the selection kept, so the user can submit
                // again.
                mDialog.dismiss();
                ToastUtil.instance().show(getContext(), errMsg);

            }
        });



    }



    //初始化数据
    @Override
    protected void initDate() {

    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, the photo starts the permission and picker flow, and submit
        // uploads.
        switch (v.getId()){
            case R.id.face_back:
                finish();
                break;
            case R.id.face_up_face:
                applyPermission();
                break;
            case R.id.face_submit:
                //进行面部信息接口的请求
                if (selectList.size()<=0){
                    ToastUtil.instance().show(getContext(), "请上传人脸面部照片");
                    return;
                }
                if (selectList.size()>0){
                    initFaceData();
                }
                break;
        }
    }

    /**
     * 权限申请
     */
    private void applyPermission(){//配置权限
        // Asks for external storage read and write. Denied permissions first get an explanation
        // dialog, and ones denied for good get a dialog that leads to app settings. The picker
        // popup opens only when all of them are granted.
        PermissionX.init(this)
                .permissions( Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NotNull ExplainScope scope, @NotNull List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull  ForwardScope scope, @NonNull List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限","我已明白");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NotNull List<String> grantedList, @NotNull List<String> deniedList) {
                        if (allGranted) {
                            showPop();
                        } else {
                            ToastUtil.instance().show(getContext(), "您拒绝了如下权限" + deniedList);
                        }
                    }
                });
    }

    /**
     * Dims the activity window to half alpha while the bottom popup shows. The dismiss listener
     * restores full alpha, so every way of closing it (outside touch, back, any button) undims the
     * window.
     */
    private void showPop() {
        //一个自定义的布局，作为显示的内容
        View contentView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView tv_album = contentView.findViewById(R.id.tv_album);
        TextView tv_camera = contentView.findViewById(R.id.tv_camera);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);

        pop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background is set along with outside-touchable and focusable so that
        // outside taps and back dismiss the popup.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        //在开启pop的地方加上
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
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
        /**
         * 事件处理
         */
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_album:
                         // Album mode requires exactly one image, preselects the current choice,
                         // and returns through onActivityResult under
                         // PictureConfig.CHOOSE_REQUEST.
                         PictureSelector.create(FaceAttestationActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(1)
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .selectionData(selectList)
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                    case R.id.tv_camera:
                        // The camera uses the same request code, so one branch in onActivityResult
                        // handles both sources.
                        PictureSelector.create(FaceAttestationActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .selectionData(selectList)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;

                }
                // Runs after the switch, so album, camera and cancel all close the popup.
                closePopupWindow();
            }
        };
        tv_album.setOnClickListener(listener);
        tv_camera.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);
    }

    /**
     * 关闭弹窗的方法
     */
    public void closePopupWindow() {
        // The null and showing checks make repeated calls harmless; clearing pop means the next
        // showPop builds a new window.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result clears the old selection, so a cancelled picker keeps the previous
        // photo. The clear runs before the request code is checked, so any OK result empties it.
        if (resultCode == RESULT_OK) {
            selectList.clear();
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                selectList.addAll(list);
                if (selectList.size()>0){
                    // Previews the first picked image in place of the stored photo.
                    Glide.with(getContext()).load(selectList.get(0).getPath())
                            .into(face_up_face);
                }

            }
        }
    }


    /**
     * Looks up the platform "status_bar_height" dimen by name and returns it in pixels, or 0 when
     * getIdentifier finds no such resource (id 0).
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");//获取状态栏高度的资源id
        int height = 0;
        if (resourceId > 0) {
            height = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }



}
