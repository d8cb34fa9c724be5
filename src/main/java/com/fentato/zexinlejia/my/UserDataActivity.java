/*
 * Shows and edits the signed-in user's profile. Avatar, display name, job, sex and real-name
 * status are first filled from SPrefUtils values, and taps open a separate screen for each field.
 * Those screens report back through EventBus: initViews registers and onDestroy unregisters, and
 * the two onEventMyContent handlers update the labels. A new avatar comes from PictureSelector
 * through onActivityResult, is read into bytes and posted to updateResident as a multipart form.
 * The returned image path is then stored and broadcast. initDate loads one page of the room's
 * member rows into mList, which the face-check tap reads.
 */
package com.fentato.zexinlejia.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.FaceAttestationActivity;
import com.fentato.zexinlejia.home.bean.MindBean;
import com.fentato.zexinlejia.my.bean.UpdataResidentBean;
import com.fentato.zexinlejia.my.eventbus.MyEvent;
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
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import okio.Okio;

public class UserDataActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView user_data_back;
    private ConstraintLayout user_data_photo;
    private AppCompatImageView user_data_pic;
    private AppCompatTextView user_data_name;
    private AppCompatTextView user_data_work;
    private ConstraintLayout user_data_intoSex_group;
    private AppCompatImageView user_data_intoSex;
    private AppCompatTextView user_data_sex;
    /**
     * The current photo-source popup. showPop assigns it, and closePopupWindow dismisses it and
     * resets it to null.
     */
    private PopupWindow pop;
    private ConstraintLayout user_data_name_text_group;
    private ConstraintLayout user_data_work_text_group;
    private AppCompatTextView user_data_realName;
    private ConstraintLayout user_data_realName_group;
    private ConstraintLayout user_data_faceConfirm_group;
    /**
     * nameBody and jobBody are assigned only inside initUserInfo. part is shared by both upload
     * methods and holds the Part built for the last entry of selectList. It stays null until an
     * image has been read, and whatever it holds is passed to updateResident as is.
     */
    private RequestBody nameBody;
    private RequestBody jobBody;
    private MultipartBody.Part part;
    /**
     * Images returned by PictureSelector. Every RESULT_OK clears it, and it is handed back to the
     * picker as its preselection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<MultipartBody.Part> partList = new ArrayList<>();
    /**
     * Decoded from the stored "id" before each upload. It keeps its previous value when no id is
     * stored.
     */
    private String userId = "";
    /**
     * Copies of the room rows from initMind. It stays empty until that request succeeds, so a
     * face-check tap before then falls through to the roomId check.
     */
    private List<MindBean.RowsBean> mList = new ArrayList<MindBean.RowsBean>();

    /**
     * Launches this screen with a plain intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Registered before any child screen can be opened, so events they post reach the handlers
        // while this activity lives.
        EventBus.getDefault().register(this);// 注册
        user_data_pic = findViewById(R.id.user_data_pic);
        // The avatar URL is the domain constant followed by the stored relative path "headImgUrl".
        // The default head shows while the image loads.
        Glide.with(getContext())
                .load(Constant.BASE_DOMAIN_NAME + SPrefUtils.get(getContext(), "headImgUrl"))
                .placeholder(R.drawable.default_head)
                .circleCrop()
                .into(user_data_pic);
        user_data_photo = findViewById(R.id.user_data_photo);
        user_data_photo.setOnClickListener(this);
        user_data_back = findViewById(R.id.user_data_back);
        user_data_back.setOnClickListener(this);
        user_data_name = findViewById(R.id.user_data_name);
        // Falls back to the stored phone number when no user name is stored.
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "userName"))) {
            user_data_name.setText(SPrefUtils.get(getContext(), "userName"));
        } else {
            user_data_name.setText(SPrefUtils.get(getContext(), "user_phone"));
        }
        user_data_work = findViewById(R.id.user_data_work);
        // Job and sex are set only when a value is stored; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "job"))) {
            user_data_work.setText(SPrefUtils.get(getContext(), "job"));
        }
        user_data_intoSex = findViewById(R.id.user_data_intoSex);
        user_data_intoSex_group = findViewById(R.id.user_data_intoSex_group);
        user_data_intoSex_group.setOnClickListener(this);
        user_data_sex = findViewById(R.id.user_data_sex);
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "sex"))) {
            user_data_sex.setText(SPrefUtils.get(getContext(), "sex"));
        }
        user_data_name_text_group = findViewById(R.id.user_data_name_text_group);
        user_data_name_text_group.setOnClickListener(this);
        user_data_work_text_group = findViewById(R.id.user_data_work_text_group);
        user_data_work_text_group.setOnClickListener(this);
        user_data_realName = findViewById(R.id.user_data_realName);
        // The label follows the stored "cardImagePath". Only a RealNameCheckActivity event changes
        // it afterwards.
        if (TextUtils.isEmpty(SPrefUtils.get(getContext(), "cardImagePath"))) {
            user_data_realName.setText("未实名");
        } else {
            user_data_realName.setText("已实名");
        }
        user_data_realName_group = findViewById(R.id.user_data_realName_group);
        user_data_realName_group.setOnClickListener(this);
        user_data_faceConfirm_group = findViewById(R.id.user_data_faceConfirm_group);
        user_data_faceConfirm_group.setOnClickListener(this);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_data;
    }

    @Override
    protected void initDate() {
        // Requests page 1 of the room rows as soon as the screen's data step runs.
        initMind(1);
    }

    @Override
    protected BasePresenter setPresenter() {
        // An empty presenter, because this screen calls RetrofitManager directly.
        return new BasePresenter() {};
    }

    /**
     * Sends a full resident update. The given name and job go in as text fields, with null or
     * empty values sent as "". The gender field is fixed at "1" and the family id at "". Any
     * picked images are read into part exactly as in initUserInfoPic, and the call is queued. On
     * success the server message is toasted, and a returned head image is loaded into the avatar
     * without crop or placeholder.
     */
    private void initUserInfo(String name, String job) {
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "id"))) {
            userId = new String(Base64.decode(SPrefUtils.get(getContext(), "id"), Base64.URL_SAFE));
        }
        RequestBody idBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody familyIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        if (!TextUtils.isEmpty(name)) {
            nameBody = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        } else {
            nameBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        }
        RequestBody genderBody = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        if (!TextUtils.isEmpty(job)) {
            jobBody = RequestBody.create(MediaType.parse("multipart/form-data"), job);
        } else {
            jobBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        }

        if (selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                //安卓10会限制直接根据路径创建file，所以这里使用流
                byte[] data = new byte[0];
                InputStream inputStream = null;
                try {
                    Log.i("cjm666", selectList.get(i).getPath());
                    // On Q (API 29) and later the stored path string is parsed as a Uri and opened
                    // through the ContentResolver. Below Q it is opened as a plain file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        inputStream = MyApplication.getContext().getContentResolver().openInputStream
                                (Uri.parse(selectList.get(i).getPath()));
                    } else {
                        inputStream = new FileInputStream(selectList.get(i).getPath());
                    }
                    // Reads the whole image into one byte array in memory. The finally block
                    // closes the stream whether or not the read succeeded.
                    data = Okio.buffer(Okio.source(inputStream)).readByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.instance().show(getContext(), "图片读取失败");
                    // A failed read toasts and returns before the request is built, so nothing is
                    // uploaded.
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
                // 图片以流的形式传递给RequestBody
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), data);
                // The part's file name is the path component of the parsed Uri. For a content Uri
                // that is the part after the authority, not a plain file name.
                part = MultipartBody.Part.createFormData("imageFile", Uri.parse(selectList.get(i).getPath()).getPath(), requestBody);

            }
        }

        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).updateResident(idBody, familyIdBody, nameBody,
                genderBody, jobBody,part).enqueue(new ZXCustomCallback<ZXCustomBean<UpdataResidentBean>>() {
            @Override
            protected void success(ZXCustomBean<UpdataResidentBean> data) {
                if (data.getMsg() != null) {
                    //更新成功显示提示消息
                    ToastUtil.instance().show(getContext(), data.getMsg());
                }
                // Only a non-empty returned head path triggers a reload of the avatar.
                if (!TextUtils.isEmpty(data.getDatas().getHead_img_url())) {
                    Glide.with(getContext())
                            .load(Constant.BASE_DOMAIN_NAME + data.getDatas().getHead_img_url())
                            .into(user_data_pic);
                }
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. Every other row except the photo and face-check rows opens its
        // own editing screen; the name and job rows share ModifyNameOrJobActivity and pass a tag
        // to it.
        switch (v.getId()) {
            case R.id.user_data_back:
                finish();
                break;
            case R.id.user_data_photo:
                showPop();
                break;
            case R.id.user_data_intoSex_group:
                SelecterSexActivity.startActivity(getContext());
                break;
            case R.id.user_data_name_text_group:
                ModifyNameOrJobActivity.startActivity(getContext(), "name");//进入昵称修改页面,并传递标签
                break;
            case R.id.user_data_work_text_group:
                ModifyNameOrJobActivity.startActivity(getContext(), "job");//进入工作修改页面,并传递标签
                break;
            case R.id.user_data_realName_group:
                RealNameCheckActivity.startActivity(getContext());
                break;
            case R.id.user_data_faceConfirm_group:
                //1,判断房间id是否为空
                //2,如果是业主下的某份房屋,进入人脸识别
                if (mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        // Every row typed 业主 starts FaceAttestationActivity. The call passes that
                        // row's customer id, file path and state code, along with the fixed "1"
                        // and two empty strings.
                        if ("业主".equals(mList.get(i).getType())) {
                            //跳转人脸识别
                            FaceAttestationActivity.startActivity(getContext(), mList.get(i).getCustomer_id(), "1", mList.get(i).getFile_path(),
                                    mList.get(i).getState_code(),"","");
                        }
                    }
                } else {
                    // With an empty mList, the toast appears only when no roomId is stored. If a
                    // roomId exists but no rows have arrived, the tap does nothing.
                    if (TextUtils.isEmpty(SPrefUtils.get(getContext(), "roomId"))) {
                        //提示前往绑定房屋
                        ToastUtil.instance().show(getContext(), "请绑定房产");
                    }
                }
                break;
        }
    }

    /**
     * Dims the activity window to half opacity and shows the bottom sheet. The dismiss listener
     * restores full opacity, so every way of closing it undoes the dimming, including an outside
     * tap or closePopupWindow.
     */
    private void showPop() {
        //引入弹窗布局
        View v = View.inflate(UserDataActivity.this, R.layout.layout_bottom_dialog, null);
        //找到控件
        TextView tv_album = v.findViewById(R.id.tv_album);
        TextView tv_camera = v.findViewById(R.id.tv_camera);
        TextView tv_cancel = v.findViewById(R.id.tv_cancel);

        pop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //填充框背景设置为透明
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 外部点击关闭
        pop.setOutsideTouchable(true);
        // 获得焦点
        pop.setFocusable(true);
        // 透明背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window alpha is changed on the activity's own attributes, not on the popup, so the
        // whole screen behind the sheet is dimmed.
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
        // 弹窗进入退出动画
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        // 弹出窗口显示控件位置
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        //得到识别 点击哪个 的回调
        View.OnClickListener ol = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel has no case of its own; it only reaches the closePopupWindow call below.
                switch (v.getId()) {
                    case R.id.tv_album:
                        //从相册
                        PictureSelector.create(UserDataActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)// 最大可选择的数量
                                .minSelectNum(1)// 最小可选择的数量
                                .imageSpanCount(4)// 每行显示的图片数
                                .selectionData(selectList)
                                .selectionMode(PictureConfig.MULTIPLE)//可多选  单选是  PictureConfig.SINGLE
                                .imageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case R.id.tv_camera:
                        //拍照
                        PictureSelector.create(UserDataActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .selectionData(selectList)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;

                }
                //关闭弹窗
                closePopupWindow();
            }
        };
        //设置监听
        tv_album.setOnClickListener(ol);
        tv_camera.setOnClickListener(ol);
        tv_cancel.setOnClickListener(ol);
    }

    /**
     * A MyEvent with non-empty text is taken as the new sex: it is stored under "sex" and shown.
     * Empty text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyContent(MyEvent messageEvent) {
        if (!TextUtils.isEmpty(messageEvent.getStrMsg())) {
            SPrefUtils.put(getContext(), "sex", messageEvent.getStrMsg());
            user_data_sex.setText(messageEvent.getStrMsg());
        }
    }

    /**
     * Routes on the second string. The tags "ModifyNameOrJobActivityname" and
     * "ModifyNameOrJobActivityjob" copy the first string into the name or work label.
     * "RealNameCheckActivity" shows 已实名, and any other tag is ignored. Only the name and work
     * labels change here; no preference is written.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyContent(MyEventOther messageEvent) {
        if (!TextUtils.isEmpty(messageEvent.getStrMsg2()) && messageEvent.getStrMsg2().equals("ModifyNameOrJobActivityname")) {
            user_data_name.setText(messageEvent.getStrMsg());
        } else if (!TextUtils.isEmpty(messageEvent.getStrMsg2()) && messageEvent.getStrMsg2().equals("ModifyNameOrJobActivityjob")) {
            user_data_work.setText(messageEvent.getStrMsg());
        } else if (!TextUtils.isEmpty(messageEvent.getStrMsg2()) && messageEvent.getStrMsg2().equals("RealNameCheckActivity")) {
            user_data_realName.setText("已实名");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initViews, so the bus does not keep delivering to a
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 关闭弹窗
     */
    public void closePopupWindow() {
        // Does nothing when no popup exists or it is already hidden. Clearing pop lets showPop
        // build a fresh one next time.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // selectList is cleared only on RESULT_OK, so a cancelled picker keeps the previous
        // selection and sends nothing.
        if (resultCode == RESULT_OK) {
            selectList.clear();
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Replaces the selection with the picker's result and uploads it at once.
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                selectList.addAll(list);
                initUserInfoPic();
            }
        }
    }

    /**
     * Uploads only the avatar. Name and job go as empty fields, with the family id "" and gender
     * "1". The image bytes go as the "imageFile" part, built the same way as in initUserInfo. On
     * success with a head image path, the avatar is reloaded and the path is stored under
     * "headImgUrl", so initViews shows it next time. The plain string "UserDataActivity" is then
     * posted on EventBus for any other subscriber.
     */
    private void initUserInfoPic() {
        // The stored id is Base64 URL_SAFE encoded and is decoded here to the user id sent as the
        // first field. If no id is stored, userId keeps its last value, which starts as "".
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "id"))) {
            userId = new String(Base64.decode(SPrefUtils.get(getContext(), "id"), Base64.URL_SAFE));
        }
        RequestBody idBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);//user_id
        RequestBody familyIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        RequestBody nameBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        RequestBody genderBody = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        RequestBody jobBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        if (selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                //安卓10会限制直接根据路径创建file，所以这里使用流
                byte[] data = new byte[0];
                InputStream inputStream = null;
                try {
                    Log.i("cjm666", selectList.get(i).getPath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        inputStream = MyApplication.getContext().getContentResolver().openInputStream
                                (Uri.parse(selectList.get(i).getPath()));
                    } else {
                        inputStream = new FileInputStream(selectList.get(i).getPath());
                    }
                    data = Okio.buffer(Okio.source(inputStream)).readByteArray();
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
                // 图片以流的形式传递给RequestBody
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), data);
                part = MultipartBody.Part.createFormData("imageFile", Uri.parse(selectList.get(i).getPath()).getPath(), requestBody);
            }
        }

        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).updateResident(idBody, familyIdBody, nameBody, genderBody, jobBody, part)
                .enqueue(new ZXCustomCallback<ZXCustomBean<UpdataResidentBean>>() {
                    @Override
                    protected void success(ZXCustomBean<UpdataResidentBean> data) {
                        if (data.getMsg() != null) {
                            //更新成功显示提示消息
                            ToastUtil.instance().show(getContext(), data.getMsg());
                        }
                        if (!TextUtils.isEmpty(data.getDatas().getHead_img_url())) {
                            // Glide rejects loads for a destroyed activity, so the reload is
                            // skipped after the screen is gone. Storing the path and posting the
                            // event still run.
                            if (!isDestroyed()) {
                                Glide.with(getContext())
                                        .load(Constant.BASE_DOMAIN_NAME + data.getDatas().getHead_img_url())
                                        .placeholder(R.drawable.default_head)
                                        .circleCrop()
                                        .into(user_data_pic);
                            }
                            SPrefUtils.put(getContext(), "headImgUrl", data.getDatas().getHead_img_url());
                            EventBus.getDefault().post("UserDataActivity");
                        }
                    }

                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }

    /**
     * Clears mList, then sends a JSON body to queryMind with the stored roomId, a page size of
     * "10" and the page number as a string. For mFront 1 the body carries pageNumber "1". Only
     * this single page is requested.
     */
    private void initMind(int mFront) {
        mList.clear();
        Map<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("room_id", SPrefUtils.get(getContext(), "roomId"));
        parmas.put("pageSize", "10");
        parmas.put("pageNumber", "" + mFront);
        String route = new Gson().toJson(parmas);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), route);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryMind(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean<MindBean>>() {
                    @Override
                    protected void success(ZXCustomBean<MindBean> data) {
                        // Each returned row is copied field by field into a new RowsBean. Empty
                        // strings are skipped, so those fields keep the new bean's defaults.
                        List<MindBean.RowsBean> listDatas = data.getDatas().getRows();
                        if (listDatas != null && listDatas.size() > 0) {
                            for (int i = 0; i < listDatas.size(); i++) {
                                MindBean.RowsBean nb = new MindBean.RowsBean();
                                if (!TextUtils.isEmpty(listDatas.get(i).getType())) {
                                    nb.setType(listDatas.get(i).getType());
                                }
                                if (!TextUtils.isEmpty(listDatas.get(i).getCustomer_phone())) {
                                    nb.setCustomer_phone(listDatas.get(i).getCustomer_phone());
                                }
                                if (!TextUtils.isEmpty(listDatas.get(i).getCustomer_name())) {
                                    nb.setCustomer_name(listDatas.get(i).getCustomer_name());
                                }
                                if (!TextUtils.isEmpty(listDatas.get(i).getCustomer_id())) {
                                    nb.setCustomer_id(listDatas.get(i).getCustomer_id());
                                }
                                if (!TextUtils.isEmpty(listDatas.get(i).getState())) {
                                    nb.setState(listDatas.get(i).getState());
                                }
                                if (!TextUtils.isEmpty(listDatas.get(i).getFile_path())) {
                                    nb.setFile_path(listDatas.get(i).getFile_path());
                                }
                                if (!TextUtils.isEmpty(listDatas.get(i).getState_code())) {
                                    nb.setState_code(listDatas.get(i).getState_code());
                                }
                                if (!TextUtils.isEmpty(listDatas.get(i).getStart_time())) {
                                    nb.setStart_time(listDatas.get(i).getStart_time());
                                }
                                if (!TextUtils.isEmpty(listDatas.get(i).getEnd_time())) {
                                    nb.setEnd_time(listDatas.get(i).getEnd_time());
                                }
                                // Rows are appended in server order. The face-check tap walks them
                                // in that same order.
                                mList.add(nb);
                            }
                        }
                    }

                    @Override
                    protected void failed(String errMsg) {
                        // A failed query only toasts; mList stays empty from the clear above.
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }

}
