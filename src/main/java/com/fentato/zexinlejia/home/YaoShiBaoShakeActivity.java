/*
 * Runs a small shake-to-unlock window. On launch it vibrates, plays a frame animation and a sound,
 * and asks for location permission (plus Bluetooth permissions on API 31 and up). It then scans
 * through the app's shared lock API and unlocks the first device it finds. Control runs initViews,
 * then the permission result, then initEdenApi, the found-device listener and unlockDevice. A
 * disconnect, or Bluetooth turning on, re-syncs the user keys and scans again. Two outcomes race
 * on handlerDelayed: the unlock callback shows the open-door dialog and the fallback timer shows
 * the not-opened dialog, and either one finishes the activity 2 s later.
 */
package com.fentato.zexinlejia.home;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.haowei.lock.callback.OnBluetoothStateListener;
import com.haowei.lock.callback.OnDisconnectCallback;
import com.haowei.lock.callback.OnFoundDeviceListener;
import com.haowei.lock.callback.OnInitSuccessCallback;
import com.haowei.lock.callback.OnSyncUserKeysCallback;
import com.haowei.lock.callback.OnUserUnlockCallback;
import com.intelspace.library.module.Device;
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
import com.fentato.zexinlejia.home.bean.BluetoothBean;
import com.fentato.zexinlejia.shake.NeedForSound;
import com.fentato.zexinlejia.utils.DpPxSpTransformUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.List;

public class YaoShiBaoShakeActivity extends BaseActivity implements  View.OnClickListener {

    private AppCompatImageView shake_hand;                                         //摇一摇动画

    private AnimationDrawable animationDrawable;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * handlerDelayed carries the fallback runnable and, after an unlock result, the 2 s close
     * runnable. handlerDialogDelayedTwo is created only when the fallback runs, so it stays null
     * on the unlock path.
     */
    private Handler  handlerDelayed,handlerDialogDelayedTwo;                                         //动画延迟器

    private Vibrator vibrator;
    private Runnable runnableDelayed,runnableDialogDelayedTwo;

    private ArrayList<BluetoothBean> mBlueList = new ArrayList<>();

    /**
     * Set by the first found-device callback and never reset, so each instance of this activity
     * attempts at most one unlock. It is volatile because the scan callback may run off the main
     * thread.
     */
    private volatile boolean unlockStarted;

    /**
     * Packs the list as a Serializable under "blueList", the same key initViews reads back.
     * Launching the activity any other way leaves getExtras() null, and initViews would then
     * throw.
     */
    public static void startActivity(Context context, ArrayList<BluetoothBean> mBlueList) {
        Intent intent = new Intent();
        intent.setClass(context, YaoShiBaoShakeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("blueList",mBlueList);
        intent.putExtras(bundle);
        context.startActivity(intent);
        Log.i("cjmzexinlejia------>:", "startActivity");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shake_dialog;
    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        // Runs first so the window is already a centred 180 dp square before the content is sized
        // to match.
        setDialogWidthOrHeight();
        mBlueList = (ArrayList<BluetoothBean>) getIntent().getExtras().getSerializable("blueList");
        mBluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {300,500};   // 第一个300停留时间，第二个500震动时间
        // Repeat index -1 plays the pattern once, with no loop; onDestroy cancels it if it is
        // still running.
        vibrator.vibrate(pattern,-1);
        NeedForSound.getInstance().addSound(this);

        shake_hand = findViewById(R.id.shake_hand);                                //动画控件

        // Matches the 180 dp window set by setDialogWidthOrHeight, so the animation fills the
        // dialog-like window.
        shake_hand.getLayoutParams().width  = DpPxSpTransformUtil.dip2px(getContext(), 180);
        shake_hand.getLayoutParams().height = DpPxSpTransformUtil.dip2px(getContext(), 180);
        shake_hand.setImageResource(R.drawable.shake_list);                        //动画背景图片
        animationDrawable = (AnimationDrawable) shake_hand.getDrawable();         //动画效果

        animationDrawable = (AnimationDrawable) shake_hand.getDrawable();         //动画效果
        animationDrawable.start();

        // Adds up every frame duration to get one full pass of the animation, which becomes the
        // base of the fallback delay. With no frames the sum stays 0 and the fallback fires after
        // 6000 ms alone.
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        // Must run before any permission request, because unlockDevice's callback uses
        // handlerDelayed and runnableDelayed and expects both to be set.
        delayedHandle(duration);  //倒计时
        // Below API 31 only the location permissions are requested. From 31 on, the runtime
        // BLUETOOTH_SCAN, BLUETOOTH_CONNECT and BLUETOOTH_ADVERTISE permissions are added.
        if (Build.VERSION.SDK_INT < 31) {
            Log.i("YaoShiBaoShakeActivity","小于31");
            applyPermission31Lower();
        } else {
            Log.i("YaoShiBaoShakeActivity","大于31");
            applyPermission();
        }
    }

    @Override
    protected void initDate() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Called only after every requested permission is granted. It starts a scan, initialises the
     * API and registers the disconnect, Bluetooth-state and found-device callbacks.
     */
    private void initEdenApi() {
        MyApplication.getEdenApi().startScanDevice();
        MyApplication.getEdenApi().init(new OnInitSuccessCallback() {
            @Override
            public void initSuccess() {
                Log.i("zxlj_operation", "初始化成功");
            }
        });
        MyApplication.getEdenApi().setOnDisconnectCallback(new OnDisconnectCallback() {
            @Override
            public void disconnect(Device device, int disconnectProcess, int disconnectReson) {
                Log.i("zxlj_operation", "断开连接");
                // After a disconnect the keys are synced again and the scan restarts, so the
                // activity keeps looking for a lock until one of the timers closes it.
                startScanServiceDevice();
            }
        });
        MyApplication.getEdenApi().setOnBluetoothStateCallback(new OnBluetoothStateListener() {
            @Override
            public void onBluetoothState(int state, String message) {
                // Only STATE_ON restarts the key sync and scan; every other state is ignored.
                if (state == BluetoothAdapter.STATE_ON) {
                    startScanServiceDevice();
                }
            }
        });
        foundDevice();
    }

    private void foundDevice() {
        MyApplication.getEdenApi().setOnFoundDeviceListener(new OnFoundDeviceListener() {
            @Override
            public void foundDevice(Device device) {
                Log.i("zxlj_operation", "unlockDevice");
                // Guards against the scan reporting several devices, or the same device more than
                // once, so only one unlock call is issued.
                if (unlockStarted) {
                    return;
                }
                unlockStarted = true;
                unlockDevice(device);
            }
        });
    }

    private void unlockDevice(Device device) {
        // Reads the account id and token stored under "ysb_acc_id" and "ysb_token" in shared
        // preferences, the same pair startScanServiceDevice passes to syncUserKeys.
        MyApplication.getEdenApi().unlock(device, SPrefUtils.get(this,"ysb_acc_id"), SPrefUtils.get(this,"ysb_token"), 5000, new OnUserUnlockCallback() {
            @Override
            public void OnUserUnlockCallback(int state, String s, int batteryLevel) {
                //动画
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels the pending fallback so the not-opened dialog cannot also appear
                        // once a result arrives. The result is posted to the UI thread because it
                        // touches views and fragments.
                        handlerDelayed.removeCallbacks(runnableDelayed);
                        shake_hand.setVisibility(View.GONE);
                        NeedForSound.getInstance().playStartSound();
                        DialogOpenDoorView dialogOpenDoorView = new DialogOpenDoorView();
                        dialogOpenDoorView.show(getSupportFragmentManager(), "aaaaaa");
                        /**
                         * 2s后关闭 界面和 dialog
                         */
                        handlerDelayed.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                // dismissAllowingStateLoss lets the dialog close even though
                                // finish() has already begun tearing the activity down.
                                dialogOpenDoorView.dismissAllowingStateLoss();
                            }
                        }, 2000);
                    }
                });
            }
        });
    }

    /**
     * 同步开门密钥后重新开始扫描设备
     */
    private void startScanServiceDevice(){
        // Success and failure both restart the scan, so a failed key sync still lets the scan
        // continue with whatever keys the API already holds.
        MyApplication.getEdenApi().syncUserKeys(SPrefUtils.get(this,"ysb_acc_id"),
                                SPrefUtils.get(this,"ysb_token"),
                                new OnSyncUserKeysCallback() {
                    @Override
                    public void syncResponse(int i, String s) {
                        MyApplication.getEdenApi().startScanDevice();
                    }

                    @Override
                    public void syncFailed(Throwable throwable) {
                        MyApplication.getEdenApi().startScanDevice();
                    }
                });
    }

    /**
     * dialog 添加延迟器
     *
     * @param duration
     */
    private void delayedHandle(int duration) {
        handlerDelayed = new Handler();
        runnableDelayed = new Runnable() {
            @Override
            public void run() {
                //动画
                shake_hand.setVisibility(View.GONE);
                // Runs only if no unlock result has cancelled it. It hides the animation and plays
                // the end sound before showing the not-opened dialog.
                NeedForSound.getInstance().playEndSound();
                DialogOpenNotDoorView dialogOpenNotDoorView = new DialogOpenNotDoorView();
                dialogOpenNotDoorView.show(getSupportFragmentManager(), "aaaaaa");
                handlerDialogDelayedTwo = new Handler();
                runnableDialogDelayedTwo = new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        dialogOpenNotDoorView.dismissAllowingStateLoss();
                    }
                };
                // Closes the activity and the dialog 2000 ms after the not-opened dialog appears,
                // the same close delay used on the unlock path.
                handlerDialogDelayedTwo.postDelayed(runnableDialogDelayedTwo, 2000);
            }
        };
        // Fallback timer: if this is still pending, the not-opened dialog appears once the
        // animation has played and 6 s more have passed. For example, frames of 100, 150 and 250
        // ms give 500 + 6000 = 6500 ms. An unlock result removes this callback, and onDestroy
        // removes it too.
        handlerDelayed.postDelayed(runnableDelayed, duration + 6000);
    }

    /**
     * 手机系统API在31以下应用权限
     */
    private void applyPermission31Lower() {
        // If any permission is denied, initEdenApi never runs. Only a toast listing the denied
        // permissions appears, and the fallback timer still shows the not-opened dialog and closes
        // the window.
        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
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
                    public void onResult(boolean allGranted,@NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            // Turns the adapter on only if it is off before scanning starts. Once
                            // it is on, the Bluetooth-state callback can also trigger a rescan.
                            if (!mBluetoothAdapter.isEnabled()) {
                                mBluetoothAdapter.enable();
                            }
                            initEdenApi();
                        } else {
                            Toast.makeText(getContext(), "您拒绝了如下权限" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 手机系统API在31以上应用权限
     */
    private void applyPermission(){
        // Same flow as applyPermission31Lower, but it also requests the three Bluetooth
        // permissions that API 31 and up require at runtime.
        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT,Manifest.permission.BLUETOOTH_ADVERTISE)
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
                    public void onResult(boolean allGranted,@NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            if (!mBluetoothAdapter.isEnabled()) {
                                mBluetoothAdapter.enable();
                            }
                            initEdenApi();
                        } else {
                            Toast.makeText(getContext(), "您拒绝了如下权限" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 设置dialog大小
     * 宽高
     */
    @SuppressLint("InvalidWindowLayoutParams")
    private void setDialogWidthOrHeight() {
        Window dialogWindow = getWindow();
        // Clearing the decor padding lets the 180 dp content fill the window exactly.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DpPxSpTransformUtil.dip2px(getContext(), 180);      //设置dialog宽度
        lp.height = DpPxSpTransformUtil.dip2px(getContext(), 180); //设置dialog高度
        // Centres the 180 dp window on screen, so the activity looks like a floating dialog.
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the BLE service and releases the sound resources, so the next launch sets them
        // up again from scratch.
        MyApplication.getEdenApi().unbindBleService();
        NeedForSound.getInstance().release();
        vibrator.cancel();
        // runnableDelayed is non-null whenever initViews has run. removeCallbacksAndMessages(null)
        // also clears the unlock path's 2 s close runnable, which has no field of its own.
        if (runnableDelayed != null) {
            handlerDelayed.removeCallbacks(runnableDelayed);//删除runnable
            handlerDelayed.removeCallbacksAndMessages(null);
        }
        // This handler exists only if the fallback has fired, so the null check covers the unlock
        // path and an early destroy.
        if (handlerDialogDelayedTwo != null) {
            handlerDialogDelayedTwo.removeCallbacks(runnableDialogDelayedTwo);
        }
    }
}
