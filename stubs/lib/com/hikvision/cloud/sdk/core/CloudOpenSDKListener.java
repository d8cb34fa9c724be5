// Stand-in for the Hikvision cloud SDK's CloudOpenSDKListener (not served).
package com.hikvision.cloud.sdk.core;

public interface CloudOpenSDKListener {
    interface OnRealPlayListener {
        void onRealPlaySuccess();

        void onVideoSizeChanged(int videoWidth, int videoHeight);

        void onRealPlayFailed(int errorCode, String moduleCode, String description, String solution);

        void onStopRealPlaySuccess();
    }
}
