/*
 * Runs a dialog-sized activity that tries to open a nearby Bluetooth door lock after a shake,
 * using the LeeLenAccess SDK, and reports the result in a short-lived dialog. initViews vibrates,
 * plays the shake animation, arms a failure timeout and asks for location (and, on API 31+,
 * Bluetooth) permissions. Once they are granted, initBluetoothPermission scans for the gates named
 * in the passed BluetoothBean list, liLinOpenDoor picks the strongest one, and blueLiLinOpen opens
 * it. A successful open is reported to the server by inisaveBluetooth before the success dialog
 * shows. Every outcome shows a dialog for 2000 ms and then finishes the activity.
 */
package com.fentato.zexinlejia.home;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.Gson;
import com.leelen.access.LeeLenAccess;
import com.leelen.access.entity.LeelenGateInfo;
import com.leelen.access.interfaces.LeelenBluetoothAccessListener;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.home.bean.BluetoothBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.shake.NeedForSound;
import com.fentato.zexinlejia.utils.DpPxSpTransformUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds the handlers, the scanned gate list and the SDK callbacks for one shake attempt; onDestroy
 * tears down the SDK sessions, sound, vibration and handlerDelayed's pending work.
 */
public class LiLinShakeDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Frame animation of the shaking hand, taken from shake_hand's drawable after the shake_list
     * resource is set.
     */
    private AnimationDrawable animationDrawable;
    private AppCompatImageView shake_hand;

    private BluetoothAdapter mBluetoothAdapter;
    private Vibrator vibrator;
    /**
     * Door data from the caller; entry 0 supplies the phone number and every entry may supply a
     * device name to scan for.
     */
    private ArrayList<BluetoothBean> mBlueList = new ArrayList<>();

    /**
     * Posts the failure timeout and also the delayed open after a scan, so clearing it in
     * onDestroy cancels both.
     */
    private Handler handlerDelayed;
    /**
     * Failure-timeout task; success paths remove it so the failure dialog cannot follow a success
     * dialog.
     */
    private Runnable runnableDelayed;

    private Handler handlerDialogDelayedTwo;
    private Runnable runnableDialogDelayedTwo;

    /**
     * Gates found by the scan-only pass, replaced by the SDK's list and then read by
     * liLinOpenDoor.
     */
    private List<LeelenGateInfo> mlist = new ArrayList<>();


    /**
     * Puts the list in the Intent under "blueList", the same key initViews reads back, so
     * BluetoothBean must stay Serializable.
     */
    public static void startActivity(Context mContext, ArrayList<BluetoothBean> blueList) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, LiLinShakeDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("blueList",blueList);
        mIntent.putExtras(bundle);
        mContext.startActivity(mIntent);
        Log.i("cjmzexinlejia------>:","startActivity");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shake_dialog;
    }


    @Override
    protected void initViews() {

        // The window is sized to 180 dp square before any view work so the activity shows as a
        // small centred dialog.
        setDialogWidthOrHeight();

        mBlueList = (ArrayList<BluetoothBean>) getIntent().getExtras().getSerializable("blueList");
        mBluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Android vibration pattern: wait 300 ms, vibrate 500 ms; -1 means play it once without
        // repeating.
        vibrator.vibrate(new long[]{300, 500}, -1);

        NeedForSound.getInstance().addSound(this);
        shake_hand = findViewById(R.id.shake_hand);

        ViewGroup.LayoutParams layoutParamsCricle = shake_hand.getLayoutParams();
        layoutParamsCricle.width = (int) DpPxSpTransformUtil.dip2px(getContext(), 180);
        ViewGroup.LayoutParams layoutParamsCricleWidthHeight = shake_hand.getLayoutParams();
        layoutParamsCricleWidthHeight.width = (int) DpPxSpTransformUtil.dip2px(getContext(), 180);


        shake_hand.setImageResource(R.drawable.shake_list);//动画1
        animationDrawable = (AnimationDrawable) shake_hand.getDrawable();//动画2
        animationDrawable.start();//动画3
        // Summed frame durations give the length of one pass of the animation; for example 10
        // frames of 100 ms give 1000 ms, so the timeout fires at 7000 ms.
        int totalAnimationDrawableTime = 0;


        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            totalAnimationDrawableTime = totalAnimationDrawableTime + animationDrawable.getDuration(i);
        }

        // The timeout is armed before permissions are asked, so a denied request or a scan that
        // never answers still ends in the failure dialog and closes the page.
        delayedHandle(totalAnimationDrawableTime);

        // API 31 (Android 12) brought the runtime Bluetooth scan, connect and advertise
        // permissions, so only newer devices ask for them.
        if (Build.VERSION.SDK_INT < 31) {
            applyPermission31Lower();
        } else {
            applyPermission(null);
        }


    }
    //关闭页面使用

    private void delayedHandle(int totalAnimationDrawableTime) {
        // Created on the main thread, so the timeout runs on the UI thread and may touch views and
        // fragments.
        handlerDelayed = new Handler();
        runnableDelayed = new Runnable() {

            @Override
            public void run() {
                shake_hand.setVisibility(View.GONE);
                NeedForSound.getInstance().playEndSound();
                DialogOpenNotDoorView dialogOpenNotDoorView = new DialogOpenNotDoorView();

                // The failure dialog stays up for 2000 ms; then the activity finishes and the
                // dialog is dismissed allowing state loss, because finishing may already have
                // saved state.
                dialogOpenNotDoorView.show(getSupportFragmentManager(), "aaaaaa");
                handlerDialogDelayedTwo = new Handler();
                runnableDialogDelayedTwo = new Runnable() {

                    @Override
                    public void run() {

                        finish();
                        dialogOpenNotDoorView.dismissAllowingStateLoss();
                    }
                };

                handlerDialogDelayedTwo.postDelayed(runnableDialogDelayedTwo, 2000);

            }
        };
        //动画结束6秒后仍未开门，提示开门失败并关闭此弹窗页面
        handlerDelayed.postDelayed(runnableDelayed, totalAnimationDrawableTime + 6000);
    }


    /**
     * Below API 31 only the location permissions are needed for Bluetooth scanning; the granted
     * path matches applyPermission.
     */
    private void applyPermission31Lower() {
        PermissionX.init(LiLinShakeDialogActivity.this)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            // The adapter is switched on if it is off before scanning, since the
                            // SDK scan needs Bluetooth running.
                            if (!mBluetoothAdapter.isEnabled()) {
                                mBluetoothAdapter.enable();
                            }
                            initBluetoothPermission();

                        } else {
                            // On denial only a toast shows; the page stays until the timeout
                            // closes it.
                            Toast.makeText(getContext(), "您拒绝了如下权限" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 利用LeeLen SDK开始扫描，查询到有门锁，然后开始开门
     */
    private void initBluetoothPermission() {
        // Collects the non-null device names from every bean; these names form the filter passed
        // to the scan.
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < mBlueList.size(); i++) {
            if (mBlueList.get(i).getLeelen_device_name() != null) {
                stringList.add(mBlueList.get(i).getLeelen_device_name());
            }
        }
        if (mBlueList.get(0).getPhoneNumber() != null) {
            // The phone number from the first bean, with the "00000" prefix, is the identity
            // passed to both the scan and the later open.
            liLinOpenDoorList("00000" + mBlueList.get(0).getPhoneNumber(), stringList, new onClickItemOpenActivityLinLi() {
                @Override
                public void onSuccess() {
                    // After the scan lists the gates, the open waits 2000 ms on handlerDelayed, so
                    // onDestroy's clearing of that handler also cancels it.
                    handlerDelayed.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            liLinOpenDoor("00000" + mBlueList.get(0).getPhoneNumber());
                        }
                    }, 2000);
                }

                @Override
                public void onFail() {
                    // A failed scan skips the timeout and shows the failure dialog at once,
                    // closing after 2000 ms.
                    shake_hand.setVisibility(View.GONE);
                    DialogOpenNotDoorView dialogOpenNotDoorView = new DialogOpenNotDoorView();
                    dialogOpenNotDoorView.show(getSupportFragmentManager(), "aaaaaa");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            dialogOpenNotDoorView.dismissAllowingStateLoss();
                        }
                    }, 2000);
                }
            });
        }
    }

    private void liLinOpenDoor(String phoneNumber) {


        // Stream APIs need API 24 (N); below that no gate is chosen and only the timeout ends the
        // attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 使用map和max方法找到最高的RSSI值
            Integer maxRssi = mlist.stream()
                    .map(LeelenGateInfo::getRssi)
                    .max(Integer::compare).orElse(0);
            // 找到RSSI最高的门锁
            LeelenGateInfo rssiBean = mlist.stream()
                    .filter(info -> info.getRssi() == maxRssi.intValue())
                    .findFirst()
                    .orElse(null);

            if (rssiBean != null){
                // Picks the first gate with the highest RSSI: for values -70, -55, -55 the max is
                // -55 and the first -55 entry is used. An empty list gives a max of 0 that matches
                // nothing, so rssiBean is null and no open is tried.
                blueLiLinOpen(phoneNumber,rssiBean);
            }
        }
    }


    private void blueLiLinOpen(String phoneNumber,LeelenGateInfo rssiBean){

        // Asks the SDK to open the chosen gate with the same prefixed phone number; 10 is passed
        // straight to the SDK.
        LeeLenAccess.bluetoothOpenDoor2(getContext(), phoneNumber, rssiBean, 10, new LeelenBluetoothAccessListener() {
            @Override
            public void onSuccess(boolean b, List<LeelenGateInfo> list) {
                // The chosen gate's id is recorded as the opened device; the success dialog waits
                // for that record call to finish.
                inisaveBluetooth(rssiBean.getId(), new onShakeLiLinListener() {
                    @Override
                    public void onShake() {
                        // Removing the timeout here keeps the failure dialog from appearing after
                        // the success dialog.
                        handlerDelayed.removeCallbacks(runnableDelayed);
                        shake_hand.setVisibility(View.GONE);
                        NeedForSound.getInstance().playStartSound();
                        DialogOpenDoorView dialogOpenDoorView = new DialogOpenDoorView();
                        dialogOpenDoorView.show(getSupportFragmentManager(), "aaaaaa");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                dialogOpenDoorView.dismissAllowingStateLoss();
                            }
                        }, 2000);
                    }
                });
            }
            @Override
            public void onFailure(boolean b, String s) {
                // An open failure shows the failure dialog and closes after 2000 ms without
                // waiting for the timeout.
                shake_hand.setVisibility(View.GONE);
                DialogOpenNotDoorView dialogOpenNotDoorView = new DialogOpenNotDoorView();
                dialogOpenNotDoorView.show(getSupportFragmentManager(), "aaaaaa");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        dialogOpenNotDoorView.dismissAllowingStateLoss();
                    }
                }, 2000);
            }

        });

    }



    /**
     * Runs a scan-only pass over the named gates and reports to itemOpenLinLi: onSuccess with
     * mlist filled, or onFail on an SDK failure.
     */
    private void liLinOpenDoorList(String phoneNumber, List<String> stringList, onClickItemOpenActivityLinLi itemOpenLinLi) {
        /**
         * true 表示扫描到蓝牙门锁后会尝试开锁,
         * false 表示只扫描,不开锁,获得门锁列表
         */
        mlist.clear();

        // false makes the SDK only scan and return the gate list; 60 is passed straight to the
        // SDK.
        LeeLenAccess.bluetoothOpenDoor2(getContext(), phoneNumber, stringList, false, 60, new LeelenBluetoothAccessListener() {

            @Override
            public void onSuccess(boolean isOpened, List<LeelenGateInfo> list) {
                if (isOpened) {
                    //保存开门记录后提示用户开门成功，门锁列表取第一条。
                    inisaveBluetooth(list.get(0).getId(), new onShakeLiLinListener() {
                        @Override
                        public void onShake() {
                            handlerDelayed.removeCallbacks(runnableDelayed);
                            shake_hand.setVisibility(View.GONE);
                            NeedForSound.getInstance().playStartSound();
                            DialogOpenDoorView dialogOpenDoorView = new DialogOpenDoorView();
                            dialogOpenDoorView.show(getSupportFragmentManager(), "aaaaaa");
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    dialogOpenDoorView.dismissAllowingStateLoss();
                                }
                            }, 2000);
                        }
                    });
                } else {
                    //选择列表
                    mlist = list;
                    // The caller then opens the strongest gate from mlist after its 2000 ms delay.
                    itemOpenLinLi.onSuccess();

                }
            }

            @Override
            public void onFailure(boolean isOpened, String msg) {
                // Any SDK failure during the scan goes straight to the caller's failure dialog.
                itemOpenLinLi.onFail();
            }

        });
    }


    @Override
    protected BasePresenter setPresenter() {
        // Anonymous presenter with no behaviour, returned to satisfy BaseActivity.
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
    protected void onDestroy() {
        super.onDestroy();
        // Shared sound player, vibration and both SDK sessions are released so nothing keeps
        // running after the page closes.
        NeedForSound.getInstance().release();
        vibrator.cancel();
        LeeLenAccess.bluetoothOpenDoorDestroy(getContext());
        LeeLenAccess.bluetoothRegisterDestroy(getContext());
        if (runnableDelayed != null) {
            handlerDelayed.removeCallbacks(runnableDelayed);
            // Clearing every message on handlerDelayed drops both the timeout and any pending
            // delayed open.
            handlerDelayed.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onClick(View v) {


    }

    /**
     * Called once the open-record request has ended, whatever its outcome, to show the success
     * dialog.
     */
    public interface onShakeLiLinListener {
        public void onShake();
    }

    /**
     * Result of the scan-only pass: onSuccess after the gate list is stored, onFail on an SDK
     * failure.
     */
    public interface onClickItemOpenActivityLinLi {
        public void onSuccess();

        public void onFail();
    }

    /**
     * Posts an open record for mDeviceId and then calls onShakeListener, so the success dialog
     * waits for the network round trip.
     */
    private void inisaveBluetooth(String mDeviceId, onShakeLiLinListener onShakeListener) {

        //组装开门记录数据提交给服务器
        Map<String, Object> obtainMap = new HashMap<String, Object>();
        // Resident and room ids come from shared preferences saved elsewhere; userType "2", type
        // "4" and content are sent unchanged.
        obtainMap.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        obtainMap.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        obtainMap.put("userType", "2");
        obtainMap.put("type", "4");
        obtainMap.put("deviceId", mDeviceId);
        obtainMap.put("content", "开锁成功");


        String jsonStrone = new Gson().toJson(obtainMap);
        // The map is serialised with Gson and sent as a JSON body with a UTF-8 content type.
        RequestBody bodyOne = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStrone);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .querySaveBluetooth(bodyOne).
                enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                        // The listener runs on success, on successTip and on failure, so the
                        // door-open dialog shows whether or not the record was saved.
                        onShakeListener.onShake();
                    }

                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        onShakeListener.onShake();

                    }

                    @Override
                    protected void failed(String errMsg) {
                        onShakeListener.onShake();
                        // On failure the server message is also toasted beside the success dialog.
                        Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Adds the Bluetooth scan, connect and advertise permissions to the location ones; its granted
     * path matches applyPermission31Lower.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    private void applyPermission(String phone) {
        PermissionX.init(LiLinShakeDialogActivity.this)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_ADVERTISE)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            if (!mBluetoothAdapter.isEnabled()) {
                                mBluetoothAdapter.enable();
                            }
                            initBluetoothPermission();

                        } else {
                            Toast.makeText(getContext(), "您拒绝了如下权限" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 设置弹窗的宽高
     */
    private void setDialogWidthOrHeight() {
        // Runs from initViews before the views are set up.
        Window window = getWindow();
        // 去掉dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置dialog的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置dialog的宽高为180dp
        lp.width = (int) DpPxSpTransformUtil.dip2px(getContext(), 180);
        lp.height = (int) DpPxSpTransformUtil.dip2px(getContext(), 180);
        //设置dialog的重心
        lp.gravity = Gravity.CENTER;
        // 将属性设置给窗体
        window.setAttributes(lp);
    }
}
