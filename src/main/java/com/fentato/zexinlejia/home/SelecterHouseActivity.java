/*
 * Presents a bottom-anchored wheel of the user's houses, each labelled with project name, a dash
 * and room name. On confirm it saves the chosen house's details to shared preferences and
 * announces the switch over EventBus. initDate loads the list from queryUserHouse and caches its
 * JSON when the network is usable; otherwise it rebuilds the list from that cache.
 * initSelecterHouseBean builds the labels, restores the previously saved index and fills the
 * per-house fields through initDefaultData, and the wheel listener refills the same fields on each
 * scroll. onClick writes those fields out, so they are the state shared by loading, scrolling and
 * confirming.
 */
package com.fentato.zexinlejia.home;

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
import com.fentato.zexinlejia.home.eventbus.HomeMessageEvent;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 切换房间
 * */
public class SelecterHouseActivity extends BaseActivity implements View.OnClickListener {

    private WheelView select_house_rv;
    private LoadingDailog mDialog;
    private String mSelecterText;
    private List<String> mStringList;
    /**
     * Details of the currently highlighted house. They are copied from the bean on load and on
     * every scroll, and written to preferences only on confirm; until a list loads they stay null
     * and are passed to SPrefUtils.put as such.
     */
    private String mRoomid, mProjectid, mBuildid, mUnit, mUserName, mProjectQRCodeFlag, mProjectName, mRoomName,
            mBuildName, mIsFamily, mCanpayflag, mRoomIdEnc, mUserid, mPosition, mCanMallFlag, mBluetoothFlag;
    /**
     * Wheel index restored from the saved "position" preference; it falls back to 0 when the value
     * is missing or out of range.
     */
    private int selectedPosition;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelecterHouseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_selecter_house;
    }

    @Override
    protected void initViews() {
        setDialogWidthOrHeight();

        mDialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();

        select_house_rv = findViewById(R.id.select_house_rv);
        // Hidden until a house list is available, so an empty picker never shows while loading or
        // when no data comes back.
        select_house_rv.setVisibility(View.GONE);
        //取消
        AppCompatTextView select_house_cancel = findViewById(R.id.select_house_cancel);
        select_house_cancel.setOnClickListener(this);
        //确定
        AppCompatTextView select_house_define = findViewById(R.id.select_house_define);
        select_house_define.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // When offline, or when NetworkUtil reports LOW speed mode on mobile, the request is
        // skipped and the last successfully loaded list is read from preferences instead; if
        // nothing is parsed, the wheel stays hidden.
        if (NetworkUtil.isNetAvailable(getContext()) && NetworkUtil.getNetworkSpeedModeInMobile(getContext()) != NetworkUtil.NetworkSpeedMode.LOW) {
            mDialog.show();
            initQueryUserHouse();
        } else {
            String setCacheData = SPrefUtils.get(getContext(), "SelecterHouseActivityOffLineData");
            SelecterHouseBean selecterHouseBean = new Gson().fromJson(setCacheData, SelecterHouseBean.class);
            // A cache entry only exists if an earlier online load succeeded with a non-null home
            // list.
            if (selecterHouseBean != null) {
                initSelecterHouseBean(selecterHouseBean);
            }
        }
    }

    private void initQueryUserHouse() {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryUserHouse()
                .enqueue(new ZXCustomCallback<ZXCustomBean<SelecterHouseBean>>() {
                    @Override
                    protected void success(ZXCustomBean<SelecterHouseBean> data) {
                        // setUserHouseDataSuccess dismisses the loading dialog shown in initDate,
                        // then caches and displays the result.
                        setUserHouseDataSuccess(data.getDatas());
                    }

                    @Override
                    protected void failed(String errMsg) {
                        // On failure nothing is cached or shown, so the wheel stays hidden and
                        // confirming writes whatever the fields already hold.
                        mDialog.dismiss();
                        ToastUtil.instance().show(getContext(), errMsg);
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
            // Copies every field captured for the highlighted house into preferences, then reports
            // the switch; the saved "position" lets the next opening restore the same wheel index.
            case R.id.select_house_define:
                //userType  2业主    3 家属

                SPrefUtils.put(getContext(), "projectId", mProjectid);
                SPrefUtils.put(getContext(), "qdprojectId", mProjectid);
                SPrefUtils.put(getContext(), "buildId", mBuildid);
                SPrefUtils.put(getContext(), "unit", mUnit);
                SPrefUtils.put(getContext(), "userName", mUserName);
                SPrefUtils.put(getContext(), "projectName", mProjectName);
                SPrefUtils.put(getContext(), "projectQRCodeFlag", mProjectQRCodeFlag);
                SPrefUtils.put(getContext(), "roomName", mRoomName);
                SPrefUtils.put(getContext(), "buildName", mBuildName);

                SPrefUtils.put(getContext(), "isFamily", mIsFamily);
                // isFamily "1" maps to userType "3" and "0" maps to "2"; any other value,
                // including null, leaves the stored userType as it was.
                if (mIsFamily != null && mIsFamily.equals("1")) {
                    SPrefUtils.put(getContext(), "userType", "3");
                } else if (mIsFamily != null && mIsFamily.equals("0")) {
                    SPrefUtils.put(getContext(), "userType", "2");
                }

                SPrefUtils.put(getContext(), "canpayflag", mCanpayflag);
                SPrefUtils.put(getContext(), "roomId", mRoomid);
                SPrefUtils.put(getContext(), "position", mPosition);
                SPrefUtils.put(getContext(), "roomidenc", mRoomIdEnc);
                SPrefUtils.put(getContext(), "canMallFlag", mCanMallFlag);
                SPrefUtils.put(getContext(), "bluetoothFlag", mBluetoothFlag);

                // The event carries the selected house's project name, not the full project-room
                // label shown on the wheel.
                EventBus.getDefault().post(new HomeMessageEvent(mSelecterText, "SelecterHouse"));
                finish();
                break;
        }
    }

    private void setDialogWidthOrHeight() {
        //获取对话框当前的参数值
        Window window = this.getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;//设置为底部显示
        window.setAttributes(lp);
    }

    public void setUserHouseDataSuccess(SelecterHouseBean selecterHouseBean) {
        mDialog.dismiss();
        // Only a non-null home list is cached and displayed; a null list leaves the previous cache
        // intact and the wheel hidden. The cache key matches the one read in initDate.
        if (selecterHouseBean.getHomeList() != null){
            String setCacheData = new Gson().toJson(selecterHouseBean);
            SPrefUtils.put(getContext(), "SelecterHouseActivityOffLineData", setCacheData);
            initSelecterHouseBean(selecterHouseBean);
        }
    }

    private void initSelecterHouseBean(SelecterHouseBean selecterHouseBean) {
        select_house_rv.setVisibility(View.VISIBLE);

        mStringList = new ArrayList<>();
        for (int i = 0; i < selecterHouseBean.getHomeList().size(); i++) {
            // The label joins project name and room name with a dash, so "A" and "101" give
            // "A-101"; labels are added in list order, so wheel index equals home-list index.
            mStringList.add(selecterHouseBean.getHomeList().get(i).getProjectName() + "-" + selecterHouseBean.getHomeList().get(i).getRoomName());
        }

        if (mStringList.size() > 0) {

            // Restores the index confirmed last time. With three houses, a saved "2" gives 2; with
            // two houses, a saved "3" falls back to 0; a missing value gives 0.
            if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "position"))) {
                if (SPrefUtils.get(getContext(), "position").equals("0")) {
                    selectedPosition = 0;
                } else {
                    if (Integer.valueOf(SPrefUtils.get(getContext(), "position")) >= mStringList.size()) {
                        selectedPosition = 0;
                    } else {
                        selectedPosition = Integer.parseInt(SPrefUtils.get(getContext(), "position"));
                    }
                }
            } else {
                selectedPosition = 0;
            }

            // Seeds the fields for the restored index, so confirming without scrolling saves that
            // house.
            initDefaultData(selecterHouseBean, selectedPosition);

            // The wheel starts at selectedPosition, so the displayed item matches the fields just
            // seeded.
            select_house_rv.setLineSpacingMultiplier(1.9f);//调整行间距
            select_house_rv.setCyclic(false);
            select_house_rv.setAdapter(new ArrayWheelAdapter<String>(mStringList));
            select_house_rv.setAlphaGradient(false);
            select_house_rv.setCurrentItem(selectedPosition);
            select_house_rv.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Finds the house by comparing labels rather than using the index directly; if
                    // two houses share a label, the later one's details win because the loop keeps
                    // overwriting.
                    String selectedItem = mStringList.get(index);
                    if (!TextUtils.isEmpty(selectedItem)) {
                        for (int i = 0; i < selecterHouseBean.getHomeList().size(); i++) {
                            if ((selecterHouseBean.getHomeList().get(i).getProjectName() + "-" + selecterHouseBean.getHomeList().get(i).getRoomName()).equals(selectedItem)) {
                                mSelecterText = selecterHouseBean.getHomeList().get(i).getProjectName();

                                // Stored as a string so it round-trips through the "position"
                                // preference read in initSelecterHouseBean.
                                mPosition = i + "";
                                mRoomid = selecterHouseBean.getHomeList().get(i).getRoomId();
                                mProjectid = selecterHouseBean.getHomeList().get(i).getProjectId();
                                mBuildid = selecterHouseBean.getHomeList().get(i).getBuildId();
                                mUnit = selecterHouseBean.getHomeList().get(i).getUnit();
                                mUserName = selecterHouseBean.getUserName();
                                mProjectQRCodeFlag = selecterHouseBean.getHomeList().get(i).getProjectQRCodeFlag();
                                mProjectName = selecterHouseBean.getHomeList().get(i).getProjectName();
                                mRoomName = selecterHouseBean.getHomeList().get(i).getRoomName();
                                mBuildName = selecterHouseBean.getHomeList().get(i).getBuildName();
                                mIsFamily = selecterHouseBean.getHomeList().get(i).getIsFamily();
                                mCanpayflag = selecterHouseBean.getHomeList().get(i).getCanPayFlag();
                                mRoomIdEnc = selecterHouseBean.getHomeList().get(i).getRoomIdEnc();
                                mCanMallFlag = selecterHouseBean.getHomeList().get(i).getCanMallFlag();
                                mBluetoothFlag = selecterHouseBean.getHomeList().get(i).getBluetoothFlag();
                            }
                        }
                    }
                }
            });
        } else {
            // An empty home list keeps the wheel hidden and leaves the fields unset.
            select_house_rv.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the house fields for position, which the caller keeps between 0 and size minus 1; the
     * copy only happens once the loop finds an entry whose label matches.
     */
    private void initDefaultData(SelecterHouseBean selecterHouseBean, int position) {
        String selectedItem = mStringList.get(position);
        if (!TextUtils.isEmpty(selectedItem)) {
            for (int i = 0; i < selecterHouseBean.getHomeList().size(); i++) {
                if ((selecterHouseBean.getHomeList().get(i).getProjectName() + "-" + selecterHouseBean.getHomeList().get(i).getRoomName()).equals(selectedItem)) {
                    mSelecterText = selecterHouseBean.getHomeList().get(position).getProjectName();

                    mPosition = position + "";

                    mRoomid = selecterHouseBean.getHomeList().get(position).getRoomId();
                    mProjectid = selecterHouseBean.getHomeList().get(position).getProjectId();
                    mBuildid = selecterHouseBean.getHomeList().get(position).getBuildId();
                    mUnit = selecterHouseBean.getHomeList().get(position).getUnit();
                    mUserName = selecterHouseBean.getUserName();
                    mProjectQRCodeFlag = selecterHouseBean.getHomeList().get(position).getProjectQRCodeFlag();
                    mProjectName = selecterHouseBean.getHomeList().get(position).getProjectName();
                    mRoomName = selecterHouseBean.getHomeList().get(i).getRoomName();
                    mBuildName = selecterHouseBean.getHomeList().get(position).getBuildName();
                    mIsFamily = selecterHouseBean.getHomeList().get(position).getIsFamily();
                    mCanpayflag = selecterHouseBean.getHomeList().get(position).getCanPayFlag();
                    mRoomIdEnc = selecterHouseBean.getHomeList().get(position).getRoomIdEnc();
                    mCanMallFlag = selecterHouseBean.getHomeList().get(position).getCanMallFlag();
                    mBluetoothFlag = selecterHouseBean.getHomeList().get(position).getBluetoothFlag();
                }
            }
        }
    }
}
