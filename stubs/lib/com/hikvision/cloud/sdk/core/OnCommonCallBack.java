// Stand-in for the Hikvision cloud SDK's OnCommonCallBack (not served).
package com.hikvision.cloud.sdk.core;

public interface OnCommonCallBack {
    void onSuccess();

    void onFailed(Exception e);
}
