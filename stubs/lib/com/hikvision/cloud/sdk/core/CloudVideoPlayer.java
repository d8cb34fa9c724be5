// Stand-in for the Hikvision cloud SDK's CloudVideoPlayer (not served): reports play start/stop and the picture size of the camera's level; draws nothing.
package com.hikvision.cloud.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;

public class CloudVideoPlayer {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final EZCameraInfo mCamera;
    private CloudOpenSDKListener.OnRealPlayListener mListener;
    private boolean mPlaying;

    public CloudVideoPlayer(EZCameraInfo camera) {
        mCamera = camera;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    /**
     * The verification code is ignored, so an encrypted camera plays here just like a plain one.
     */
    public void setPlayVerifyCode(String code) {
    }

    public void setOnRealPlayListener(CloudOpenSDKListener.OnRealPlayListener listener) {
        mListener = listener;
    }

    public void startRealPlay() {
        mMain.post(() -> {
            if (mListener == null) {
                return;
            }
            if (mCamera == null) {
                mListener.onRealPlayFailed(-1, "", "通道不存在", "");
                return;
            }
            mPlaying = true;
            mListener.onRealPlaySuccess();
            int height = new int[]{360, 480, 720, 1080}[mCamera.getVideoLevel().getVideoLevel()];
            mListener.onVideoSizeChanged(height * 16 / 9, height);
        });
    }

    public void stopRealPlay() {
        mMain.post(() -> {
            if (mPlaying && mListener != null) {
                mPlaying = false;
                mListener.onStopRealPlaySuccess();
            }
        });
    }

    public void release() {
        mPlaying = false;
        mListener = null;
    }

    /**
     * Does nothing, since this player produces no sound to mute.
     */
    public void closeSound() {
    }

    public boolean setVideoLevel(int level) {
        if (mCamera != null) {
            for (EZVideoQualityInfo quality : mCamera.getVideoQualityInfos()) {
                if (quality.getVideoLevel() == level) {
                    mCamera.setVideoLevel(EZConstants.EZVideoLevel.values()[level]);
                    return true;
                }
            }
        }
        return false;
    }
}
