// Stand-in for the MT BLE SDK's MTBLEDevice (not served): a scanned device and its signal strength.
package com.mt.sdk.ble;

import android.bluetooth.BluetoothDevice;

public class MTBLEDevice {
    private final BluetoothDevice device;
    private final int rssi;

    public MTBLEDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getAvgRssi() {
        return rssi;
    }
}
