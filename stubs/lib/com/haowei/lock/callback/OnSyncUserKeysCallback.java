// Stand-in for the Intelspace (haowei) lock SDK callback OnSyncUserKeysCallback (not served).
package com.haowei.lock.callback;

public interface OnSyncUserKeysCallback {
    void syncResponse(int code, String message);

    void syncFailed(Throwable throwable);
}
