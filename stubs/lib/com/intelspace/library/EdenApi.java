// Stand-in for the Intelspace (haowei) lock SDK entry (not served): one lock in range, found on each scan; callbacks run on the main looper.
package com.intelspace.library;

import android.os.Handler;
import android.os.Looper;

import com.haowei.lock.callback.OnBluetoothStateListener;
import com.haowei.lock.callback.OnDisconnectCallback;
import com.haowei.lock.callback.OnFoundDeviceListener;
import com.haowei.lock.callback.OnInitSuccessCallback;
import com.haowei.lock.callback.OnSyncUserKeysCallback;
import com.haowei.lock.callback.OnUserUnlockCallback;
import com.intelspace.library.module.Device;

public class EdenApi {
    private static final int SUCCESS = 0;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private OnFoundDeviceListener mFoundListener;
    private boolean mScanning;

    public void init(OnInitSuccessCallback callback) {
        mMain.post(callback::initSuccess);
    }

    public void startScanDevice() {
        mScanning = true;
        mMain.post(() -> {
            if (mScanning && mFoundListener != null) {
                mFoundListener.foundDevice(new Device());
            }
        });
    }

    public void stopScanDevice() {
        mScanning = false;
    }

    public void setOnFoundDeviceListener(OnFoundDeviceListener listener) {
        mFoundListener = listener;
    }

    // 模拟的锁不断开，蓝牙状态也不变
    public void setOnDisconnectCallback(OnDisconnectCallback callback) {
    }

    public void setOnBluetoothStateCallback(OnBluetoothStateListener listener) {
    }

    public void syncUserKeys(String accId, String token, OnSyncUserKeysCallback callback) {
        mMain.post(() -> callback.syncResponse(SUCCESS, "同步钥匙成功"));
    }

    /**
     * Ignores the device, account, token and timeout and always reports success with battery level
     * 100 on the main looper, so an unlock failure never reaches the app.
     */
    public void unlock(Device device, String accId, String token, long timeout, OnUserUnlockCallback callback) {
        mMain.post(() -> callback.OnUserUnlockCallback(SUCCESS, "开锁成功", 100));
    }

    public void unbindBleService() {
        mScanning = false;
    }
}
