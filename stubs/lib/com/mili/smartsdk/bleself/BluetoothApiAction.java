// Stand-in for the Mili smart-door BLE SDK (not served): discovery is the phone's LE scan; an unlock with a password succeeds. Results come on the main looper.
package com.mili.smartsdk.bleself;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mt.sdk.ble.MTBLEDevice;

public class BluetoothApiAction {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static BluetoothAdapter.LeScanCallback sScan;

    private static BluetoothAdapter adapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Ignores the context and never contacts the door; any non-empty mac and password count as an
     * unlock.
     */
    public static void bleActionUnlock(String mac, String pwd, Context context, IBluetoothApiCallback<Object> callback) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(pwd)) {
                callback.onFailure(-1, "设备或密码为空");
            } else {
                callback.onSuccess(null);
            }
        });
    }

    // seconds：扫描时长，到时回调 onScanOver
    public static void bleActionStartDiscovery(Context context, int seconds, int mode, int filter, IBluetoothScanCallback<Object> callback) {
        // Mode and filter are ignored; every device the phone's LE scan reports is passed on.
        BluetoothAdapter adapter = adapter(context);
        if (adapter == null) {
            callback.onScanFail(-1, "设备不支持蓝牙");
            return;
        }
        bleActionStopDiscovery(context);
        BluetoothAdapter.LeScanCallback scan = (device, rssi, scanRecord) -> callback.onScan(new MTBLEDevice(device, rssi));
        sScan = scan;
        adapter.startLeScan(scan);
        MAIN.postDelayed(() -> {
            if (sScan == scan) {
                bleActionStopDiscovery(context);
                callback.onScanOver();
            }
        }, seconds * 1000L);
    }

    public static void bleActionStopDiscovery(Context context) {
        if (sScan != null) {
            adapter(context).stopLeScan(sScan);
            sScan = null;
        }
    }
}
