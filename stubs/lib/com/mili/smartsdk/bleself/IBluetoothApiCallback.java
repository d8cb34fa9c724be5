// Stand-in for the Mili smart-door BLE SDK callback IBluetoothApiCallback (not served).
package com.mili.smartsdk.bleself;

public interface IBluetoothApiCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String msg);
}
