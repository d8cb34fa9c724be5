// Stand-in for the Mili smart-door BLE SDK callback IBluetoothScanCallback (not served).
package com.mili.smartsdk.bleself;

import com.mt.sdk.ble.MTBLEDevice;

public interface IBluetoothScanCallback<T> {
    void onScan(MTBLEDevice device);

    void onScanFail(int errorCode, String msg);

    void onScanOver();
}
