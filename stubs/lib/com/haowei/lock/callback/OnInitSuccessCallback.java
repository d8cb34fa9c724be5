// Stand-in for the Intelspace (haowei) lock SDK callback OnInitSuccessCallback (not served).
package com.haowei.lock.callback;

public interface OnInitSuccessCallback {
    void initSuccess();
}
