// Stand-in for the Intelspace (haowei) lock SDK callback OnBluetoothStateListener (not served).
package com.haowei.lock.callback;

public interface OnBluetoothStateListener {
    void onBluetoothState(int state, String message);
}
