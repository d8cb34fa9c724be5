/*
 * Lets the user pick one of their houses on a wheel shown in a bottom-anchored window, then saves
 * and announces the choice. initDate loads the house list from the server when the network is
 * available and not slow, caching the JSON in shared preferences; otherwise it rebuilds the list
 * from that cache. initSelecterHouseBean turns each home into a "project-room" label, clamps the
 * starting row taken from the launch extra, and fills the selection fields through
 * initDefaultData, and the wheel listener refills them whenever a row is chosen. On confirm, the
 * position and room id are written to preferences before a CheckHouseMessageEvent is posted and
 * the screen closes.
 */
package com.fentato.zexinlejia.server;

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
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.event.CheckHouseMessageEvent;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看房屋时选择房屋的底部弹窗，确认后保存所选房屋并发送事件通知
 */
public class CheckHouseSelectHouseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * position is a house index as a string. An empty string, "0" or an out-of-range value falls
     * back to 0. Any other non-numeric text makes Integer.selectedIndex throw.
     */
    public static void startActivity(Context context, String position) {
        // Sent under "currentPosition", which initViews reads back into mCurrentPosition.
        Intent intent = new Intent();
        intent.setClass(context, CheckHouseSelectHouseActivity.class);
        intent.putExtra("currentPosition", position);
        context.startActivity(intent);
    }

    /**
     * Hidden until house data arrives, so nothing can be picked while loading or when no data is
     * found.
     */
    private WheelView select_house_rv;
    /**
     * Details of the selected home, overwritten together each time a row is chosen; mPosition and
     * mRoomid are the ones onClick saves.
     */
    private String mSelecterText;
    private List<String> mStringList;
    private LoadingDailog mDialog;
    private String mProjectid;
    private String mBuildid;
    private String mUnit;
    private String mUserName;
    private String mResidentid;
    private String mRoomid;
    private String mProjectName;
    private String mRoomName;
    private String mBuildName;
    private String mPosition;
    /**
     * Starting row of the wheel, derived from mCurrentPosition in initSelecterHouseBean.
     */
    private int selectedIndex;
    private String mIsFamily;
    private String mCanpayflag;
    private String mProjectQRCodeFlag;
    private String mUserid;
    private String mRoomIdEnc;
    private String mCanMallFlag;
    private String mBluetoothFlag;
    /**
     * Raw position string from the launch intent; null when the extra was not set.
     */
    private String mCurrentPosition;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_selecter_house;
    }

    @Override
    protected void initViews() {
        setDialogWidthOrHeight();
        // Can be cancelled with back but not by touching outside; it is shown only while the
        // server request is in flight.
        mDialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();

        mCurrentPosition = getIntent().getStringExtra("currentPosition");

        select_house_rv = findViewById(R.id.select_house_rv);
        // Starts hidden; initSelecterHouseBean makes it visible once a list is available.
        select_house_rv.setVisibility(View.GONE);
        AppCompatTextView select_house_cancel = findViewById(R.id.select_house_cancel);
        select_house_cancel.setOnClickListener(this);
        AppCompatTextView select_house_define = findViewById(R.id.select_house_define);
        select_house_define.setOnClickListener(this);

    }

    @Override
    protected void initDate() {
        // The cache path is taken when there is no network or the mobile speed mode is LOW. The
        // null check below covers a missing cache and leaves the wheel hidden.
        if (NetworkUtil.isNetAvailable(getContext())
                && NetworkUtil.getNetworkSpeedModeInMobile(getContext()) != NetworkUtil.NetworkSpeedMode.LOW) {
            //网络可用且网速不低时请求服务器数据，否则读取缓存数据
            mDialog.show();
            initQueryUserHouse();
        } else {
            String toJson = SPrefUtils.get(getContext(), "SelecterHouseActivityOffLineData");
            SelecterHouseBean selecterHouseBean = new Gson().fromJson(toJson, SelecterHouseBean.class);
            if (selecterHouseBean != null) {
                initSelecterHouseBean(selecterHouseBean);
            }
        }
    }

    private void initQueryUserHouse() {
        // Runs asynchronously. The loading dialog shown in initDate is dismissed on both paths,
        // either in setUserHouseDataSuccess or in failed.
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryUserHouse().enqueue(new ZXCustomCallback<ZXCustomBean<SelecterHouseBean>>() {
            @Override
            protected void success(ZXCustomBean<SelecterHouseBean> data) {
                SelecterHouseBean selecterHouseBean = data.getDatas();
                setUserHouseDataSuccess(selecterHouseBean);
            }

            @Override
            protected void failed(String errMsg) {
                // There is no cache fallback on failure: the wheel stays hidden and only the error
                // text is shown.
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
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_house_cancel:
                finish();
                break;
            // If no list ever loaded, mPosition and mRoomid are still null when they are saved
            // here.
            case R.id.select_house_define:

                // mPosition and mRoomid are filled by the wheel listener, and also by
                // initDefaultData for the preselected row.
                SPrefUtils.put(getContext(), "checkHousePosition", mPosition);

                SPrefUtils.put(getContext(), "checkHouseRoomId", mRoomid);

                // The preferences are written first, so a subscriber that reads checkHousePosition
                // or checkHouseRoomId when the event arrives gets the new values. The event itself
                // carries only the fixed text "CheckHouseSelectHouse".
                CheckHouseMessageEvent messageEvent = new CheckHouseMessageEvent();
                messageEvent.setMessage("CheckHouseSelectHouse");
                EventBus.getDefault().post(messageEvent);
                finish();
                break;
        }
    }

    /**
     * 设置dialog的大小
     */
    private void setDialogWidthOrHeight() {
        // Same sizing as the call window: no decor padding, full width, content height, and
        // anchored at the bottom once the attributes are written back.
        Window window = this.getWindow();

        // 设置去除dialog的padding
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;  //显示在底部

        window.setAttributes(lp);
    }

    /**
     * Called from the network callback. Only a response with a non-null home list is cached under
     * SelecterHouseActivityOffLineData, the key initDate reads offline, and then displayed.
     * Otherwise the dialog just closes and the wheel stays hidden.
     */
    public void setUserHouseDataSuccess(final SelecterHouseBean list) {
        mDialog.dismiss();
        if (list.getHomeList() != null) {
            Gson gson = new Gson();
            String selecterHouseActivityOfflineData = gson.toJson(list);
            SPrefUtils.put(getContext(), "SelecterHouseActivityOffLineData", selecterHouseActivityOfflineData);
            initSelecterHouseBean(list);
        }
    }

    private void initSelecterHouseBean(final SelecterHouseBean list) {
        select_house_rv.setVisibility(View.VISIBLE);
        // Labels are built as projectName + "-" + roomName in list order, so label index i matches
        // home i; project "A" with room "101" gives "A-101".
        mStringList = new ArrayList<>();
        for (int i = 0; i < list.getHomeList().size(); i++) {
            mStringList.add(list.getHomeList().get(i).getProjectName() + "-" + list.getHomeList().get(i).getRoomName());
        }
        // With an empty home list the wheel is made visible but gets no adapter, and the selection
        // fields stay unset.
        if (mStringList.size() > 0) {
            // Worked clamp with 3 homes: null, "" or "0" gives 0, "2" gives 2, and "5" gives 0
            // because 5 >= 3.
            if (TextUtils.isEmpty(mCurrentPosition) || mCurrentPosition.equals("0")) {
                selectedIndex = Integer.parseInt("0");
            } else {
                if (Integer.parseInt(mCurrentPosition) >= mStringList.size()) {
                    selectedIndex = Integer.parseInt("0");
                } else {
                    selectedIndex = Integer.parseInt(mCurrentPosition);
                }
            }
            // Fills the selection fields for the preselected row now, so that confirming without
            // scrolling still saves that row.
            initDefaultData(list, selectedIndex);
            // Wheel styling: wider line spacing, no wrap-around from the last row to the first,
            // and no alpha fading.
            select_house_rv.setLineSpacingMultiplier(1.9f);//间隔
            select_house_rv.setCyclic(false);
            select_house_rv.setAdapter(new ArrayWheelAdapter<>(mStringList));
            select_house_rv.setAlphaGradient(false);
            // Set after the adapter so the wheel opens on the clamped row.
            select_house_rv.setCurrentItem(selectedIndex);
            select_house_rv.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // The chosen label is matched back to a home by string comparison over the
                    // whole list. If two homes share a label, the last match wins and its index
                    // becomes mPosition.
                    String selectedLabel = mStringList.get(index);
                    if (!TextUtils.isEmpty(selectedLabel)) {
                        for (int i = 0; i < list.getHomeList().size(); i++) {
                            String homeLabel = list.getHomeList().get(i).getProjectName() + "-" + list.getHomeList().get(i).getRoomName();
                            if (homeLabel.equals(selectedLabel)) {
                                mSelecterText = list.getHomeList().get(i).getProjectName();
                                // Stored as a string, e.g. index 2 gives "2", the same form
                                // startActivity takes as currentPosition.
                                mPosition = "" + i;

                                mRoomid = list.getHomeList().get(i).getRoomId();

                                if (list.getFamilyInfoList() != null && list.getFamilyInfoList().size() > 0) {
                                    for (int j = 0; j < list.getFamilyInfoList().size(); j++) {
                                    }
                                }

                                mProjectid = list.getHomeList().get(i).getProjectId();
                                mBuildid = list.getHomeList().get(i).getBuildId();
                                mUnit = list.getHomeList().get(i).getUnit();
                                // The user name comes from the whole response, not from the home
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
     * Fills the selection fields for the row at selectedIndex. The caller has already clamped selectedIndex
     * into the range of mStringList.
     */
    private void initDefaultData(SelecterHouseBean list, int selectedIndex) {
        // The label only confirms that some home matches the preselected row. Most copied values
        // are then read from index selectedIndex rather than from the loop index.
        String selectedLabel = mStringList.get(selectedIndex);
        if (!TextUtils.isEmpty(selectedLabel)) {
            for (int i = 0; i < list.getHomeList().size(); i++) {
                String homeLabel = list.getHomeList().get(i).getProjectName() + "-" + list.getHomeList().get(i).getRoomName();
                if (homeLabel.equals(selectedLabel)) {
                    mSelecterText = list.getHomeList().get(selectedIndex).getProjectName();
                    // Same string form the wheel listener writes; selectedIndex 1 gives "1".
                    mPosition = "" + selectedIndex;

                    mRoomid = list.getHomeList().get(selectedIndex).getRoomId();

                    if (list.getFamilyInfoList() != null && list.getFamilyInfoList().size() > 0) {
                        for (int j = 0; j < list.getFamilyInfoList().size(); j++) {
                        }
                    }

                    mProjectid = list.getHomeList().get(selectedIndex).getProjectId();
                    mBuildid = list.getHomeList().get(selectedIndex).getBuildId();
                    mUnit = list.getHomeList().get(selectedIndex).getUnit();
                    mUserName = list.getUserName();
                    mProjectName = list.getHomeList().get(selectedIndex).getProjectName();
                    mRoomName = list.getHomeList().get(i).getRoomName();
                    mBuildName = list.getHomeList().get(selectedIndex).getBuildName();
                    mIsFamily = list.getHomeList().get(selectedIndex).getIsFamily();
                    mCanpayflag = list.getHomeList().get(selectedIndex).getCanPayFlag();
                    mRoomIdEnc = list.getHomeList().get(selectedIndex).getRoomIdEnc();
                    mCanMallFlag = list.getHomeList().get(selectedIndex).getCanMallFlag();
                    mBluetoothFlag = list.getHomeList().get(selectedIndex).getBluetoothFlag();
                }
            }
        }
    }
}
