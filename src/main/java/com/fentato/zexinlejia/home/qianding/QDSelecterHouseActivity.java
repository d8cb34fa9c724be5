/*
 * Shows the user's houses as "project-room" labels on a wheel at the bottom of the screen and
 * saves the chosen house. initDate reads cached JSON when offline and otherwise calls
 * queryUserHouse; a successful call caches the JSON first. Both paths go to initSelecterHouseBean,
 * which builds the labels and clamps the preselected index. It then fills the selection fields
 * through initDefaultData and attaches a wheel listener that refreshes those fields on every
 * scroll. The m* fields are shared state: the selection code writes them, and the confirm button
 * writes them to shared preferences, posts a QDMessageEvent and closes the screen.
 */
package com.fentato.zexinlejia.home.qianding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.NetworkUtil;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.SelecterHouseBean;
import com.fentato.zexinlejia.home.qdeventbus.QDMessageEvent;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 选房
 */
public class QDSelecterHouseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept hidden until a house list is available.
     */
    private WheelView select_house_rv;

    private List<String> mStringList;
    private LoadingDailog mDialog;

    /**
     * Holds only the chosen project's name, which is the text posted with the event.
     */
    private String mSelecterText;
    /**
     * Index of the chosen entry in the home list, kept as a string for preferences.
     */
    private String mPosition;
    private String mResidentid;
    private String mRoomid;
    private String mUserid;
    private String mProjectid;
    private String mBuildid;
    private String mUnit;
    private String mUserName;
    private String mProjectQRCodeFlag;
    private String mProjectName;
    private String mRoomName;
    private String mBuildName;
    private String mIsFamily;
    private String mCanpayflag;
    private String mRoomIdEnc;
    private String mCanMallFlag;
    private String mBluetoothFlag;
    /**
     * Index to preselect, passed in as a decimal string.
     */
    private String mCurrentPosition;
    /**
     * Clamped start index used for both the default fields and the wheel's first item.
     */
    private int selectedPosition;

    /**
     * currentPosition is later passed to Integer.parseInt, so it must be an integer string or
     * empty.
     */
    public static void startActivity(Context context, String currentPosition) {
        Intent intent = new Intent();
        intent.setClass(context, QDSelecterHouseActivity.class);
        intent.putExtra("currentPosition", currentPosition);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_selecter_house;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        // Runs first so the window is already full width and bottom-aligned when the content
        // appears.
        setDialogWidthOrHeight();
        mDialog = new LoadingDailog.Builder(QDSelecterHouseActivity.this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();

        mCurrentPosition = getIntent().getStringExtra("currentPosition");
        select_house_rv = findViewById(R.id.select_house_rv);
        // Stays hidden if the device is offline with no cache, or the request fails.
        select_house_rv.setVisibility(View.GONE);

        AppCompatTextView select_house_cancel = findViewById(R.id.select_house_cancel);
        select_house_cancel.setOnClickListener(this);

        AppCompatTextView select_house_define = findViewById(R.id.select_house_define);
        select_house_define.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // Offline: Gson returns null for a missing cache string, so nothing is shown and no
        // loading dialog opens. Online: the dialog is shown before the request, and the success
        // and failure paths both dismiss it.
        boolean isNetworkAvailable = NetworkUtil.isNetAvailable(getContext());
        if (!isNetworkAvailable) {//无网络
            String selecterHouseActivityOffLineData = SPrefUtils.get(getContext(), "SelecterHouseActivityOffLineData");
            Gson gson = new Gson();
            SelecterHouseBean homeFragmentBean = gson.fromJson(selecterHouseActivityOffLineData, SelecterHouseBean.class);
            if (homeFragmentBean != null) {
                initSelecterHouseBean(homeFragmentBean);
            }

        } else {
            mDialog.show();
            initQueryUserHouse();
        }
    }

    /**
     * 获取房屋列表
     */
    private void initQueryUserHouse() {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryUserHouse().enqueue(new ZXCustomCallback<ZXCustomBean<SelecterHouseBean>>() {
            @Override
            protected void success(ZXCustomBean<SelecterHouseBean> data) {
                setUserHouseDataSuccess(data.getDatas());
            }

            @Override
            protected void failed(String errMsg) {
                // On failure the wheel stays hidden and the error text is shown.
                mDialog.dismiss();
                ToastUtil.instance().show(QDSelecterHouseActivity.this.getContext(), errMsg);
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
        switch (v.getId()) {
            case R.id.select_house_cancel:
                finish();
                break;

            case R.id.select_house_define:
                // Stores whatever the last selection wrote into the fields, so without scrolling
                // the preselected house from initDefaultData is saved.
                SPrefUtils.put(getContext(), "qdprojectId",mProjectid);
                SPrefUtils.put(getContext(), "qdbuildId", mBuildid);
                // isFamily "1" stores user type "3" and "0" stores "2". Any other value, or null,
                // leaves the stored qduserType as it was.
                if (mIsFamily != null && mIsFamily.equals("1")) {
                    SPrefUtils.put(getContext(), "qduserType", "3");

                } else if (mIsFamily != null && mIsFamily.equals("0")) {
                    SPrefUtils.put(getContext(), "qduserType", "2");
                }

                SPrefUtils.put(getContext(), "qduserName",mUserName);
                SPrefUtils.put(getContext(), "qdprojectName",mProjectName);

                SPrefUtils.put(getContext(), "qdroomName", mRoomName);
                SPrefUtils.put(getContext(), "qdroomId", mRoomid);
                SPrefUtils.put(getContext(), "qdposition", mPosition);
                SPrefUtils.put(getContext(), "roomidenc", mRoomIdEnc);

                SPrefUtils.put(getContext(), "canMallFlag", mCanMallFlag);
                SPrefUtils.put(getContext(), "bluetoothFlag", mBluetoothFlag);

                // Posts the project name tagged "QDSelecterHouse" before the screen closes.
                EventBus.getDefault().post(new QDMessageEvent("QDSelecterHouse", mSelecterText));
                finish();
                break;
        }
    }

    /**
     * Description: 设置弹框宽高
     */
    private void setDialogWidthOrHeight() {
        // Removing decor padding, then matching the parent's width with bottom gravity and wrapped
        // height, makes the activity sit as a sheet along the bottom edge.
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    /**
     * The dialog is dismissed before the null check. Only a response with a non-null home list is
     * cached and shown, so a null list leaves the wheel hidden and any older cache in place.
     */
    public void setUserHouseDataSuccess(final SelecterHouseBean list) {
        mDialog.dismiss();
        if (list.getHomeList() != null) {
            String data = new Gson().toJson(list);
            SPrefUtils.put(getContext(), "SelecterHouseActivityOffLineData", data);//缓存数据
            initSelecterHouseBean(list);
        }
    }

    /**
     * Description: 初始化数据
     */
    private void initSelecterHouseBean(final SelecterHouseBean list) {
        select_house_rv.setVisibility(View.VISIBLE);
        // Labels join projectName and roomName with "-", e.g. project "A" with room "101" gives
        // "A-101". The same format is rebuilt when matching a selection back to an entry.
        mStringList = new ArrayList<>();
        for (int i = 0; i < list.getHomeList().size(); i++) {
            mStringList.add(list.getHomeList().get(i).getProjectName() + "-" + list.getHomeList().get(i).getRoomName());
        }
        // With an empty list the wheel is visible but has no adapter, and the selection fields
        // stay unset.
        if (mStringList.size() > 0) {
            // With 2 labels, "1" selects index 1, "3" falls back to 0, and an empty value or "0"
            // gives 0.
            if (!TextUtils.isEmpty(mCurrentPosition) && !mCurrentPosition.equals("0")) {
                if (Integer.parseInt(mCurrentPosition) >= mStringList.size()) {
                    selectedPosition = 0;
                } else {
                    selectedPosition = Integer.parseInt(mCurrentPosition);
                }
            } else {
                selectedPosition = 0;
            }
            //默认选中
            initDefaultData(list, selectedPosition);

            select_house_rv.setLineSpacingMultiplier(1.9f);
            select_house_rv.setCyclic(false);
            select_house_rv.setAdapter(new ArrayWheelAdapter(mStringList));
            select_house_rv.setAlphaGradient(false);
            // Called before the listener is attached.
            select_house_rv.setCurrentItem(selectedPosition);

            //选中
            select_house_rv.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // The wheel index maps to a label, and the loop below maps that label back to
                    // a home-list entry.
                    String selecterText = mStringList.get(index);//选中的数据
                    if (!TextUtils.isEmpty(selecterText)) {
                        for (int i = 0; i < list.getHomeList().size(); i++) {
                            // The loop does not stop at the first match, so with repeated labels
                            // the last matching entry's fields are kept. mProjectQRCodeFlag
                            // is set only here.
                            if ((list.getHomeList().get(i).getProjectName() + "-" + list.getHomeList().get(i).getRoomName()).equals(selecterText)) {

                                mSelecterText = list.getHomeList().get(i).getProjectName();
                                mPosition = i + "";
                                mRoomid = list.getHomeList().get(i).getRoomId();

                                if (list.getFamilyInfoList() != null && list.getFamilyInfoList().size() > 0) {
                                    for (int j = 0; j < list.getFamilyInfoList().size(); j++) {

                                    }
                                }
                                mProjectid = list.getHomeList().get(i).getProjectId();
                                mBuildid = list.getHomeList().get(i).getBuildId();
                                mUnit = list.getHomeList().get(i).getUnit();
                                // The user name comes from the top-level bean, not from the chosen
                                // entry.
                                mUserName = list.getUserName();
                                mProjectQRCodeFlag = list.getHomeList().get(i).getProjectQRCodeFlag();
                                mProjectName = list.getHomeList().get(i).getProjectName();
                                mRoomName = list.getHomeList().get(i).getRoomName();
                                mBuildName = list.getHomeList().get(i).getBuildName();
                                mIsFamily = list.getHomeList().get(i).getIsFamily();
                                mCanpayflag = list.getHomeList().get(i).getCanPayFlag();
                                mRoomIdEnc = list.getHomeList().get(i).getRoomIdEnc();
                                mCanMallFlag = list.getHomeList().get(i).getCanMallFlag();
                                mBluetoothFlag = list.getHomeList().get(i).getBluetoothFlag();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Description: 默认选中位置
     */
    private void initDefaultData(SelecterHouseBean list, int selectedPosition) {
        // Runs once per matching label but reads most fields from index selectedPosition, so repeated
        // matches write the same values. The room name is taken from the matching entry i.
        String selecterText = mStringList.get(selectedPosition);//选中的数据
        if (!TextUtils.isEmpty(selecterText)) {
            // The label at selectedPosition was built from that same entry, so at least one entry
            // matches and the fields are always filled when the label is non-empty.
            for (int i = 0; i < list.getHomeList().size(); i++) {
                if ((list.getHomeList().get(i).getProjectName() + "-" + list.getHomeList().get(i).getRoomName()).equals(selecterText)) {

                    mSelecterText = list.getHomeList().get(selectedPosition).getProjectName();
                    // The stored position is the preselected index rather than the matching index
                    // i.
                    mPosition = selectedPosition + "";
                    mRoomid = list.getHomeList().get(selectedPosition).getRoomId();

                    if (list.getFamilyInfoList() != null && list.getFamilyInfoList().size() > 0) {
                        for (int j = 0; j < list.getFamilyInfoList().size(); j++) {

                        }
                    }
                    mProjectid = list.getHomeList().get(selectedPosition).getProjectId();
                    mBuildid = list.getHomeList().get(selectedPosition).getBuildId();
                    mUnit = list.getHomeList().get(selectedPosition).getUnit();
                    mUserName = list.getUserName();
                    mProjectName = list.getHomeList().get(selectedPosition).getProjectName();
                    mRoomName = list.getHomeList().get(i).getRoomName();
                    mBuildName = list.getHomeList().get(selectedPosition).getBuildName();
                    mIsFamily = list.getHomeList().get(selectedPosition).getIsFamily();
                    mCanpayflag = list.getHomeList().get(selectedPosition).getCanPayFlag();
                    mRoomIdEnc = list.getHomeList().get(selectedPosition).getRoomIdEnc();
                    mCanMallFlag = list.getHomeList().get(selectedPosition).getCanMallFlag();
                    mBluetoothFlag = list.getHomeList().get(selectedPosition).getBluetoothFlag();

                }
            }
        }
    }
}
