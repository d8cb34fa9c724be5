/*
 * Shows the user's houses, as returned by queryUserHouse, in a wheel picker in a full-width panel
 * docked to the bottom of the screen, and records the chosen house in shared preferences.
 * initViews must run before initDate, because initDate shows the loading dialog that initViews
 * builds. On success, setUserHouseDataSuccess builds one label per house, stores house 0 at once
 * through initDefaultData, then fills the wheel and listens for later picks. Each pick rewrites
 * the same preference keys from the house at the picked index. Confirming posts the last chosen
 * label on the EventBus and closes the screen; cancelling only closes it.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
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

import retrofit2.Call;

/*房间选择 Activity*/
public class SelecterHouseTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The wheel reads from mStringList, and the selection listener looks houses up by the wheel
     * index.
     */
    private WheelView select_house_rv;
    /**
     * Created in initViews and shown by initDate. Both network outcomes dismiss it, and success
     * dismisses it before the house list is checked, so an empty list still closes it.
     */
    private LoadingDailog mDialog;
    /**
     * Holds one label per entry of getHomeList, in the same order, so a wheel index is also a
     * homeList index. It stays null when the response has no home list.
     */
    private List<String> mStringList;
    /**
     * Holds the label of the house last chosen: first entry 0, then each wheel pick. It is posted
     * as-is on confirm, so it is null if no houses arrived.
     */
    private String mSelecterText;

    /**
     * Opens the picker from any Context with no extras; the house list is fetched in initDate each
     * time.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelecterHouseTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_selecter_house;
    }

    @Override
    protected void initViews() {
        // Turns this activity's window into a full-width, content-high panel pinned to the bottom
        // of the screen.
        setDialogWidthOrHeight();
        // The dialog can be dismissed with back but not by touching outside it. It must exist
        // before initDate calls show.
        mDialog = new LoadingDailog.Builder(SelecterHouseTestActivity.this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();

        select_house_rv = findViewById(R.id.select_house_rv);
        //取消
        AppCompatTextView select_house_cancel = findViewById(R.id.select_house_cancel);
        select_house_cancel.setOnClickListener(this);
        //确定
        AppCompatTextView select_house_define = findViewById(R.id.select_house_define);
        select_house_define.setOnClickListener(this);


    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {


    }

    @Override
    protected void initDate() {
        // Shown before the request so it covers the wait; both callback branches dismiss it.
        mDialog.show();
        initQueryUserHouse();
    }

    private void initQueryUserHouse() {
        // enqueue returns at once and the callbacks below deliver the result later, so no code
        // after this call can assume the wheel is filled.
        Call<ZXCustomBean<SelecterHouseBean>> call = RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryUserHouse();
        call.enqueue(new ZXCustomCallback<ZXCustomBean<SelecterHouseBean>>() {
            @Override
            protected void success(ZXCustomBean<SelecterHouseBean> data) {
                setUserHouseDataSuccess(data.getDatas());
            }

            @Override
            protected void failed(String errMsg) {
                // After a failure the wheel stays empty and mSelecterText stays null, so
                // confirming then posts a null label.
                mDialog.dismiss();
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    @Override
    protected BasePresenter setPresenter() {
        // The empty anonymous BasePresenter carries no logic and only satisfies the base class.
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancelling does not undo preferences: house 0 was stored when the list loaded, and
            // any wheel pick stored its house too.
            case R.id.select_house_cancel:
                finish();
                break;
            // Preferences were already written when the house was chosen, so confirm only tells
            // subscribers the new label under the key selecterHouseDetail.
            case R.id.select_house_define:
                //更新首页的DATA
                EventBus.getDefault().post(new HomeMessageEvent("selecterHouseDetail", mSelecterText));
                finish();
                break;
        }
    }

    private void setDialogWidthOrHeight() {
        //获取当前acitivity的Window
        Window window = this.getWindow();
        //去除window的padding值
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获取LayoutParams
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置宽度撑满全屏
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //高度自适应
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置dialog的gravity属性
        layoutParams.gravity = Gravity.BOTTOM;
        //重新设置属性
        window.setAttributes(layoutParams);
    }

    /**
     * Builds labels from the response, stores the default house and sets up the wheel. A null or
     * empty home list leaves the wheel without an adapter and writes no preferences.
     */
    public void setUserHouseDataSuccess(SelecterHouseBean list) {
        mDialog.dismiss();
        if (list.getHomeList() != null) {
            mStringList = new ArrayList<>();
            for (int i = 0; i < list.getHomeList().size(); i++) {
                // Labels join project name and room name with no separator, so project A with room
                // 101 shows as A101. A null part appears as the text null.
                mStringList.add(list.getHomeList().get(i).getProjectName() + list.getHomeList().get(i).getRoomName());
            }
            if (mStringList.size() > 0) {
                // Runs before the listener is attached, so the default house is stored even if the
                // user never turns the wheel.
                initDefaultData(list);
                //设置是否是循环
                select_house_rv.setCyclic(false);
                //设置数据
                select_house_rv.setAdapter(new ArrayWheelAdapter<>(mStringList));
                //设置渐变不显示
                select_house_rv.setAlphaGradient(false);
                //设置默认选项
                select_house_rv.setCurrentItem(0);
                select_house_rv.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // Houses are matched by wheel index, so houses that share the same
                        // project and room text are still told apart.
                        mSelecterText = mStringList.get(index);
                        // The label is empty only when both names are empty strings. In that case
                        // nothing is written, and the previous house's values stay in preferences.
                        if (!TextUtils.isEmpty(mSelecterText)) {
                            // Walks the whole list but acts only where i equals index, which
                            // amounts to reading homeList at the picked index.
                            for (int i = 0; i < list.getHomeList().size(); i++) {
                                //单个
                                if (i == index) {
                                    // The writes below use the same keys, in the same order, as
                                    // initDefaultData, so a pick fully replaces the default
                                    // house's values for those keys.
                                    SPrefUtils.put(getContext(), "roomId", list.getHomeList().get(i).getRoomId());
                                    if (list.getFamilyInfoList() != null && list.getFamilyInfoList().size() > 0) {
                                        for (int j = 0; j < list.getFamilyInfoList().size(); j++) {
                                        }
                                    }

                                    SPrefUtils.put(getContext(), "projectId", list.getHomeList().get(i).getProjectId());
                                    SPrefUtils.put(getContext(), "buildId", list.getHomeList().get(i).getBuildId());
                                    SPrefUtils.put(getContext(), "unit", list.getHomeList().get(i).getUnit());
                                    //用户名
                                    SPrefUtils.put(getContext(), "userName", list.getUserName());
                                    //用户小区名称
                                    SPrefUtils.put(getContext(), "projectName", list.getHomeList().get(i).getProjectName());
                                    //用户房间名称
                                    SPrefUtils.put(getContext(), "roomName", list.getHomeList().get(i).getRoomName());
                                    //building name
                                    SPrefUtils.put(getContext(), "buildName", list.getHomeList().get(i).getBuildName());

                                    //是否是该房屋的家属 1 是 0 不是
                                    SPrefUtils.put(getContext(), "isFamily", list.getHomeList().get(i).getIsFamily());
                                    // isFamily 1 sets userType 3 and isFamily 0 sets userType 2.
                                    // Any other value leaves the userType of the previous house in
                                    // place.
                                    if (list.getHomeList().get(i).getIsFamily().equals("1")) {
                                        //房屋的家属
                                        SPrefUtils.put(getContext(), "userType", "3");
                                    } else if (list.getHomeList().get(i).getIsFamily().equals("0")) {
                                        //房屋的主人
                                        SPrefUtils.put(getContext(), "userType", "2");
                                    }

                                    //房间roomIdenc
                                    SPrefUtils.put(getContext(), "roomidenc", list.getHomeList().get(i).getRoomIdEnc());

                                    //canMallFlag
                                    SPrefUtils.put(getContext(), "canMallFlag", list.getHomeList().get(i).getCanMallFlag());
                                    //bluetoothFlag
                                    SPrefUtils.put(getContext(), "bluetoothFlag", list.getHomeList().get(i).getBluetoothFlag());
                                }
                            }
                        }
                    }
                });
            }
        }

    }


    /**
     * Stores the house at index 0 without waiting for a wheel event. The listener is
     * attached after setCurrentItem(0), so it does not fire for this default. userName,
     * projectName, roomName, buildName, unit, isFamily and userType are stored here as well.
     */
    private void initDefaultData(SelecterHouseBean list) {
        // mStringList is non-empty here, because setUserHouseDataSuccess calls this only when its
        // size is above 0.
        mSelecterText = mStringList.get(0);
        if (!TextUtils.isEmpty(mSelecterText)) {
            for (int i = 0; i < list.getHomeList().size(); i++) {
                //单个
                if (i == 0) {
                    SPrefUtils.put(getContext(), "roomId", list.getHomeList().get(i).getRoomId());
                    if (list.getFamilyInfoList() != null && list.getFamilyInfoList().size() > 0) {
                        // Every family entry writes the same residentId key, so the last entry's
                        // id is the one kept. With no family info, residentId keeps whatever was
                        // stored before.
                        for (int j = 0; j < list.getFamilyInfoList().size(); j++) {
                            SPrefUtils.put(getContext(), "residentId", list.getFamilyInfoList().get(j).getResidentId());
                        }
                    }

                    SPrefUtils.put(getContext(), "projectId", list.getHomeList().get(i).getProjectId());
                    SPrefUtils.put(getContext(), "buildId", list.getHomeList().get(i).getBuildId());
                    SPrefUtils.put(getContext(), "unit", list.getHomeList().get(i).getUnit());
                    //用户名
                    SPrefUtils.put(getContext(), "userName", list.getUserName());
                    //用户小区名称
                    SPrefUtils.put(getContext(), "projectName", list.getHomeList().get(i).getProjectName());
                    //用户房间名称
                    SPrefUtils.put(getContext(), "roomName", list.getHomeList().get(i).getRoomName());
                    //building name
                    SPrefUtils.put(getContext(), "buildName", list.getHomeList().get(i).getBuildName());
                    //是否是该房屋的家属 1 是 0 不是
                    SPrefUtils.put(getContext(), "isFamily", list.getHomeList().get(i).getIsFamily());
                    // Putting the constant first means a null isFamily does not throw. Null, like
                    // any value other than 1 or 0, leaves userType as it was.
                    if ("1".equals(list.getHomeList().get(i).getIsFamily())) {
                        //房屋的家属
                        SPrefUtils.put(getContext(), "userType", "3");
                    } else if ("0".equals(list.getHomeList().get(i).getIsFamily())) {
                        //房屋的主人
                        SPrefUtils.put(getContext(), "userType", "2");
                    }
                    //房间roomIdenc
                    SPrefUtils.put(getContext(), "roomidenc", list.getHomeList().get(i).getRoomIdEnc());
                    //canMallFlag
                    SPrefUtils.put(getContext(), "canMallFlag", list.getHomeList().get(i).getCanMallFlag());
                    //bluetoothFlag
                    SPrefUtils.put(getContext(), "bluetoothFlag", list.getHomeList().get(i).getBluetoothFlag());

                }
            }
        }

    }
}
