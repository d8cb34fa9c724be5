/*
 * Collects a community, a room, two identity photos and a deed photo, then sends them as one
 * multipart binding request. The community arrives through a MyEventThree EventBus event. That
 * event triggers a house-info query, and its response is flattened into three parallel lists that
 * feed a building/unit/room picker; picking a room stores its id in mRoomid. Each image slot goes
 * through a storage permission request, a bottom gallery-or-camera popup and onActivityResult,
 * with request codes 666, 888 and 999 keeping the slots apart. Submit checks the inputs in order,
 * reads each chosen image into bytes, posts them with a JSON body, and on success finishes and
 * posts a String event.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.my.bean.HouseInfoBean;
import com.fentato.zexinlejia.my.eventbus.MyEventThree;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.GlideEngine;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.io.ByteArrayOutputStream;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

///房产绑定
public class SelecterHouseBinDingActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView house_binding_back;
    private ConstraintLayout house_binding_house;
    private ConstraintLayout house_binding_community;
    private AppCompatTextView house_binding_name;
    private AppCompatTextView house_binding_house_name;
    private AppCompatImageView house_binding_national_emblem_face;
    private AppCompatImageView house_binding_national_emblem;
    private AppCompatImageView house_binding_submit;
    private LoadingDailog mDialog;
    private ConstraintLayout house_binding_id_examine_group;
    private AppCompatImageView house_binding_house_card_imag;

    /**
     * Building names, one per entry of datas and in the same order; this is the first picker
     * column.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Unit names, indexed by building: options2Items.get(b) holds the units of building b.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Scratch list that is rebuilt for each building while the response is parsed; it ends up as
     * that building's entry in options3Items.
     */
    private ArrayList<ArrayList<String>> buildingRooms;
    /**
     * Room names, indexed by building and then unit, so options3Items.get(b).get(u) holds the
     * rooms of unit u in building b.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Room id from the last accepted picker choice. It is null again whenever a new community
     * event arrives.
     */
    private String mRoomid;
    private PopupWindow pop;
    /**
     * Scratch copy of the media returned by the picker; it is cleared and refilled on every
     * successful result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Identity image parts sent under "cardImageFileList". They are rebuilt on every submit.
     */
    private List<MultipartBody.Part> mListPart = new ArrayList<>();
    /**
     * Deed image parts sent under "imageFileList". They are rebuilt on every submit.
     */
    private List<MultipartBody.Part> partList = new ArrayList<>();
    /**
     * Id of the selected community, set only by the EventBus handler. While it is empty the room
     * picker refuses to open.
     */
    private String house_binding_nameid;
    /**
     * Front path followed by back path, filled just before submit. It is filled only when no
     * "cardImagePath" is stored, so otherwise no identity parts are sent.
     */
    private List<String> idCardPaths = new ArrayList<>();
    private List<String> idFrontPaths = new ArrayList<>();
    private List<String> idBackPaths = new ArrayList<>();
    private List<String> deedPaths = new ArrayList<>();
    /**
     * Raw response of the last house query, indexed the same way as the picker lists, so a picker
     * position maps straight back to a room object.
     */
    private List<HouseInfoBean> datas = new ArrayList<>();

    /**
     * Launches this screen with no extras; all of its state is built inside the activity.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelecterHouseBinDingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_selecter_house_binding;
    }

    @Override
    protected BasePresenter setPresenter() {
        // Empty presenter: this activity makes its network calls directly through RetrofitManager.
        return new BasePresenter() {
        };
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }


    @Override
    protected void initViews() {
        // Registers for MyEventThree before the user can leave to choose a community, so the reply
        // is not missed. onDestroy unregisters.
        EventBus.getDefault().register(this);

        ///房屋
        house_binding_house = findViewById(R.id.house_binding_house);
        house_binding_house.setOnClickListener(this);
        ///小区
        house_binding_community = findViewById(R.id.house_binding_community);
        house_binding_community.setOnClickListener(this);
        ///小区名，房屋名
        house_binding_name = findViewById(R.id.house_binding_name);
        house_binding_house_name = findViewById(R.id.house_binding_house_name);
        ///身份证图片
        house_binding_national_emblem_face = findViewById(R.id.house_binding_national_emblem_face);
        house_binding_national_emblem_face.setOnClickListener(this);
        house_binding_national_emblem = findViewById(R.id.house_binding_national_emblem);
        house_binding_national_emblem.setOnClickListener(this);
        ///房产证
        house_binding_house_card_imag = findViewById(R.id.house_binding_house_card_imag);
        house_binding_house_card_imag.setOnClickListener(this);
        ///提交
        house_binding_submit = findViewById(R.id.house_binding_submit);
        house_binding_submit.setOnClickListener(this);

        mDialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();

        ///证件组
        house_binding_id_examine_group = findViewById(R.id.house_binding_id_examine_group);
        // A stored "cardImagePath" means identity images are not needed. The photo group is
        // hidden, and submit skips the identity check for the same reason.
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "cardImagePath"))) {
            house_binding_id_examine_group.setVisibility(View.GONE);
        } else {
            house_binding_id_examine_group.setVisibility(View.VISIBLE);
        }

        house_binding_back = findViewById(R.id.house_binding_back);
        house_binding_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_binding_back:
                finish();
                break;
            case R.id.house_binding_community:
                SelecterCommunityActivity.startActivity(getContext());
                break;
            case R.id.house_binding_submit:
                // Checks run in a fixed order (community, room, identity photos when required,
                // deed) and stop at the first failure. "请选择" is the placeholder label, so it
                // counts as unset just like empty text.
                if (house_binding_name.getText().toString().trim().equals("请选择") || TextUtils.isEmpty(house_binding_name.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请选择小区");
                    return;
                } else if (house_binding_house_name.getText().toString().trim().equals("请选择") || TextUtils.isEmpty(house_binding_house_name.getText().toString().trim())) {
                    ToastUtil.instance().show(getContext(), "请选择房产");
                    return;
                } else if (TextUtils.isEmpty(SPrefUtils.get(getContext(), "cardImagePath"))) {
                    if (idFrontPaths.size() <= 0 || idBackPaths.size() <= 0) {
                        ToastUtil.instance().show(getContext(), "请上传身份证");
                        return;
                    } else {
                        // Front goes first and back second. Both lists were just checked to be
                        // non-empty, so this yields exactly two paths.
                        idCardPaths.clear();
                        idCardPaths.add(idFrontPaths.get(0));
                        idCardPaths.add(idBackPaths.get(0));
                        if (idCardPaths.size() < 2) {
                            ToastUtil.instance().show(getContext(), "请上传身份证");
                            return;
                        }
                    }
                }
                // The deed photo is required even when identity photos are skipped.
                if (deedPaths.size() <= 0) {
                    ToastUtil.instance().show(getContext(), "请上传房产证");
                    return;
                }
                initSubmit();
                break;
            case R.id.house_binding_house:
                // The room picker needs a community id and loaded building data. options1Items
                // stays empty until the house query response arrives, hence the "please wait"
                // toast.
                if (TextUtils.isEmpty(house_binding_nameid)) {
                    ToastUtil.instance().show(getContext(), "请选择所属小区");
                    return;
                } else {
                    if (options1Items.size() > 0) {
                        initshowDialog();
                    } else {
                        ToastUtil.instance().show(getContext(), "数据准备中请稍后~");
                    }
                }
                break;

            case R.id.house_binding_national_emblem_face:///身份证
                // 666, 888 and 999 travel through applyPermission, showPop and
                // PictureSelector.forResult, and come back as requestCode in onActivityResult to
                // pick the slot.
                applyPermission(666);
                break;
            case R.id.house_binding_national_emblem:///有效身份证
                applyPermission(888);
                break;
            case R.id.house_binding_house_card_imag:///房产证
                applyPermission(999);
                break;
            default:
                break;
        }
    }

    ///提交
    private void initSubmit() {
        // Parts from an earlier attempt are discarded, so a retry after a failed upload does not
        // send duplicates.
        mListPart.clear();
        partList.clear();

        HashMap<String, String> map = new HashMap<>();
        // The JSON part carries the stored resident id and the picked room id; the images travel
        // as separate multipart lists.
        map.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        map.put("roomId", mRoomid);
        if (idCardPaths.size() > 0) {
            for (int i = 0; i < idCardPaths.size(); i++) {
                // If opening or reading throws IOException, the submit stops and nothing is sent.
                byte[] b = new byte[0];
                try {
                    Log.i("cjm666666", idCardPaths.get(i));
                    InputStream inStream;
                    // From Android Q on, the stored paths are opened as content URIs through the
                    // ContentResolver; on older versions they are read as plain file paths.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        inStream = MyApplication.getContext().getContentResolver().openInputStream(Uri.parse(idCardPaths.get(i)));
                    } else {
                        inStream = new FileInputStream(idCardPaths.get(i));
                    }

                    b = readAll(inStream);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.instance().show(getContext(), "图片读取失败");
                    return;
                }
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), b);
                // Each part's filename is the path component of the stored string. For a content
                // URI that is the URI path, not a file-system path.
                MultipartBody.Part mPart = MultipartBody.Part.createFormData("cardImageFileList",  Uri.parse(idCardPaths.get(i)).getPath(), body);
                mListPart.add(mPart);
            }
        }
        if (deedPaths.size() > 0) {
            for (int i = 0; i < deedPaths.size(); i++) {
                // Same read-and-wrap steps as the identity loop, but each part goes to partList
                // under the "imageFileList" field.
                byte[] b = new byte[0];
                try {
                    Log.i("cjm666666", deedPaths.get(i));
                    InputStream inStream;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        inStream = MyApplication.getContext().getContentResolver().openInputStream(Uri.parse(deedPaths.get(i)));
                    } else {
                        inStream = new FileInputStream(deedPaths.get(i));
                    }

                    b = readAll(inStream);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.instance().show(getContext(), "图片读取失败");
                    return;
                }
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), b);
                MultipartBody.Part mPart = MultipartBody.Part.createFormData("imageFileList", Uri.parse(deedPaths.get(i)).getPath(), body);
                partList.add(mPart);
            }
        }

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The loading dialog is shown just before the call, and each callback below dismisses it.
        mDialog.show();
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryBindingExamine(body, mListPart, partList)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                        mDialog.dismiss();
                        ToastUtil.instance().show(SelecterHouseBinDingActivity.this.getContext(), "提交成功");
                        // Both success paths finish the screen first and then post the plain
                        // String "SelecterHouseBinDingActivity". Any subscriber to String events
                        // on that bus receives it.
                        SelecterHouseBinDingActivity.this.finish();
                        EventBus.getDefault().post("SelecterHouseBinDingActivity");
                    }

                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        mDialog.dismiss();
                        ToastUtil.instance().show(SelecterHouseBinDingActivity.this.getContext(), "提交成功");
                        SelecterHouseBinDingActivity.this.finish();
                        EventBus.getDefault().post("SelecterHouseBinDingActivity");
                    }

                    @Override
                    protected void failed(String errMsg) {
                        // On failure the screen stays open with every selection kept, so the user
                        // can submit again.
                        ToastUtil.instance().show(SelecterHouseBinDingActivity.this.getContext(), errMsg);
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * Reads the stream to the end in 8192-byte chunks; for example, a 20000-byte image takes reads
     * of 8192, 8192 and 3616 bytes. The finally block closes the stream even when a read throws,
     * and the IOException still reaches the caller.
     */
    private byte[] readAll(InputStream inStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = inStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            inStream.close();
        }
    }

    ///根据小区ID查询楼栋、单元、房间
    private void initHouseData() {
        // The picker lists are emptied at once. Until the response arrives, the room button shows
        // the "please wait" toast rather than stale buildings.
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();


        HashMap<String, String> map = new HashMap<>();
        map.put("projectId", house_binding_nameid);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryHouseInfo(body)
                .enqueue(new ZXCustomCallback<ZXCustomListBean<HouseInfoBean>>() {
                    @Override
                    protected void success(ZXCustomListBean<HouseInfoBean> data) {
                        datas.clear();
                        // The response list replaces datas, so the picker positions used later in
                        // initshowDialog index this list.
                        datas = data.getDatas();
                        for (int i = 0; i < datas.size(); i++) {
                            options1Items.add(datas.get(i).getBuildName());
                            ArrayList<String> unitNames = new ArrayList<>();
                            buildingRooms = new ArrayList<>();
                            if (datas.get(i).getBuildUnitList() != null && datas.get(i).getBuildUnitList().size() > 0) {
                                for (int j = 0; j < datas.get(i).getBuildUnitList().size(); j++) {
                                    unitNames.add(datas.get(i).getBuildUnitList().get(j).getUnitName());
                                    ArrayList<String> unitRooms = new ArrayList<>();
                                    ArrayList<String> roomNames = new ArrayList<>();
                                    // A unit with a null room list still gets an empty room list,
                                    // which keeps the unit and room indexes aligned.
                                    if (datas.get(i).getBuildUnitList().get(j).getUnitRoomList() != null) {
                                        for (int l = 0; l < datas.get(i).getBuildUnitList().get(j).getUnitRoomList().size(); l++) {
                                            roomNames.add(datas.get(i).getBuildUnitList().get(j).getUnitRoomList().get(l).getRoomName());
                                        }
                                    }
                                    unitRooms.addAll(roomNames);
                                    SelecterHouseBinDingActivity.this.buildingRooms.add(unitRooms);
                                }
                            }else {
                                unitNames.add("请完善数据");
                                ArrayList<String> unitRooms = new ArrayList<>();
                                unitRooms.add("请完善数据");
                                SelecterHouseBinDingActivity.this.buildingRooms.add(unitRooms);
                            }
                            options2Items.add(unitNames);
                            options3Items.add(buildingRooms);
                        }
                    }

                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(SelecterHouseBinDingActivity.this.getContext(), errMsg);
                    }
                });
    }

    private void initshowDialog() {
        // Guard against an empty building list, for callers other than onClick, which already
        // checks this.
        if (options1Items.size() > 0) {
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {


                    //返回的分别是三个级别的选中位置
                    String tx = (options1Items.size() > 0 ? options1Items.get(options1) : "")
                            + (options2Items.size() > 0
                            && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "")
                            + (options2Items.size() > 0
                            && options3Items.get(options1).size() > 0
                            && options3Items.get(options1).get(options2).size() > 0 ?
                            options3Items.get(options1).get(options2).get(options3) : "");
                    // The room is taken only if the chosen unit exists, the room index is within
                    // its list and the room has a non-empty id. Otherwise the choice is ignored
                    // and both the label and mRoomid keep their previous values.
                    if (datas.get(options1).getBuildUnitList() != null && datas.get(options1).getBuildUnitList().size() > 0 && datas.get(options1).getBuildUnitList().get(options2).getUnitRoomList() != null && datas.get(options1).getBuildUnitList().get(options2).getUnitRoomList().size() > options3 && !TextUtils.isEmpty(datas.get(options1).getBuildUnitList().get(options2).getUnitRoomList().get(options3).getRoomId())) {
                        //已被绑定的房产不展示文字
                        if (datas.get(options1).getBuildUnitList().get(options2).getUnitRoomList().get(options3).getStatus() != null
                                && !datas.get(options1).getBuildUnitList().get(options2).getUnitRoomList().get(options3).getStatus().equals("70")) {
                            mRoomid = datas.get(options1).getBuildUnitList().get(options2).getUnitRoomList().get(options3).getRoomId();
                            house_binding_house_name.setText(tx);
                        } else {
                            house_binding_house_name.setText("请选择");
                            ToastUtil.instance().show(getContext(), "该房产已被绑定");
                        }
                    }
                }
            }).setTitleText("").setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                    .setContentTextSize(20)
                    .build();

            // Linked three-level picker: the second and third columns follow the first column's
            // index, which is why the lists are nested per building and unit.
            pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
            pvOptions.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void myEventThree(MyEventThree myEventThree) {//eventbus接受参数
        // Both the community name and the id must be present. The old room choice is then cleared,
        // because it belonged to the previous community, and the new community's buildings are
        // queried.
        if (!TextUtils.isEmpty(myEventThree.getStrMsg()) && !TextUtils.isEmpty(myEventThree.getStrMsg2())) {
            house_binding_name.setText(myEventThree.getStrMsg());
            house_binding_nameid = myEventThree.getStrMsg2();
            house_binding_house_name.setText("请选择");
            mRoomid = null;
            initHouseData();//查询该小区的房屋数据
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears selection state and dismisses the dialog if it is showing, so it does not outlive
        // the window. The unregister matches the register done in initViews.
        house_binding_nameid = "";
        idCardPaths.clear();
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Bottom sheet with gallery, camera and cancel options. codePic is handed on to
     * PictureSelector so the result returns to the right slot.
     */
    private void showPop(final int codePic) {
        View bottomView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView mAlbum = bottomView.findViewById(R.id.tv_album);
        TextView mCamera = bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = bottomView.findViewById(R.id.tv_cancel);
        pop = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed to half opacity while the popup is shown. The dismiss
        // listener restores it, including when the user taps outside.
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
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_album://相册
                        PictureSelector.create(SelecterHouseBinDingActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .previewImage(true)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .forResult(codePic);
                        break;
                    case R.id.tv_camera://相机
                        PictureSelector.create(SelecterHouseBinDingActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .previewImage(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .forResult(codePic);
                        break;
                    default:
                        break;
                }
                // Runs after every option, cancel included, so the popup closes once the picker
                // has been started.
                closePopupWindow();
            }
        };
        mAlbum.setOnClickListener(listener);
        mCamera.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
    }
    /**
     * Dismisses and drops the popup only if it is showing, so calling it twice does nothing.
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
        // A cancelled pick does nothing, so the slot keeps any earlier image.
        if (resultCode == RESULT_OK) {
            selectList.clear();
            List<LocalMedia> phos = PictureSelector.obtainMultipleResult(data);
            selectList.addAll(phos);
            // Each code replaces its own slot: the list is cleared, the first selected path is
            // stored, and that image is previewed in the matching view. An empty result leaves the
            // slot empty.
            if (requestCode == 666) {
                idFrontPaths.clear();
                if (selectList.size() > 0) {

                    Glide.with(this).
                            load(selectList.get(0).getPath())
                            .into(house_binding_national_emblem_face);

                    Log.i("cjm666666666", selectList.get(0).getPath());

                    idFrontPaths.add(selectList.get(0).getPath());
                }
            } else if (requestCode == 888) {
                idBackPaths.clear();
                if (selectList.size() > 0) {
                    Log.i("cjm666666666", selectList.get(0).getPath() + "::::::888");
                    Glide.with(this).
                            load(selectList.get(0).getPath())
                            .into(house_binding_national_emblem);
                    idBackPaths.add(selectList.get(0).getPath());
                }
            } else if (requestCode == 999) {
                deedPaths.clear();
                if (selectList.size() > 0) {

                    Log.i("cjm666666666", selectList.get(0).getPath() + "::::::999");
                    deedPaths.add(selectList.get(0).getPath());
                    Glide.with(this).
                            load(selectList.get(0).getPath())
                            .into(house_binding_house_card_imag);
                }
            }
        }
    }

    //权限
    private void applyPermission(final int codeType) {
        PermissionX.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        // Shown when the user has denied once: explains why the permission is
                        // needed and asks again.
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        // Shown when the permission can no longer be requested in-app: tells the
                        // user to enable it manually in the app settings.
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            showPop(codeType);
                        } else {
                            ToastUtil.instance().show(getContext(), "您拒绝了如下权限" + deniedList);
                        }
                    }
                });
    }
}
