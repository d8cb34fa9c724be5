// Stand-in for the Intelspace (haowei) lock SDK callback OnUserUnlockCallback (not served).
package com.haowei.lock.callback;

public interface OnUserUnlockCallback {
    void OnUserUnlockCallback(int code, String message, int batteryLevel);
}
