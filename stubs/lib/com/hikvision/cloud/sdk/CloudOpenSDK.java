// Stand-in for the Hikvision cloud open SDK entry (not served): every serial is an online device with cameras 1-4; nothing is rendered.
package com.hikvision.cloud.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class CloudOpenSDK {
    private static final CloudOpenSDK INSTANCE = new CloudOpenSDK();
    private final Map<String, EZDeviceInfo> mDevices = new HashMap<>();
    private volatile boolean mInited;

    public static CloudOpenSDK getInstance() {
        return INSTANCE;
    }

    public CloudOpenSDK setLogDebugMode(boolean debug) {
        return this;
    }

    public CloudOpenSDK setDataCacheEncrypt(boolean encrypt, String key) {
        return this;
    }

    /**
     * Ignores the application and token and always posts onSuccess to the main looper, so the
     * app's onFailed path never runs against this SDK.
     */
    public void init(Application application, String token, OnCommonCallBack callBack) {
        mInited = true;
        new Handler(Looper.getMainLooper()).post(callBack::onSuccess);
    }

    public static EZDeviceInfo getEZDeviceInfo(String deviceSerial) throws BaseException {
        if (!INSTANCE.mInited) {
            throw new BaseException("SDK未初始化");
        }
        return INSTANCE.device(deviceSerial);
    }

    private synchronized EZDeviceInfo device(String deviceSerial) {
        EZDeviceInfo info = mDevices.get(deviceSerial);
        if (info == null) {
            info = new EZDeviceInfo();
            for (int no = 1; no <= 4; no++) {
                info.getCameraInfoList().add(new EZCameraInfo(no, EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED));
            }
            mDevices.put(deviceSerial, info);
        }
        return info;
    }

    public CloudVideoPlayer createPlayer(String deviceSerial, int channelNo) {
        for (EZCameraInfo camera : device(deviceSerial).getCameraInfoList()) {
            if (camera.getCameraNo() == channelNo) {
                return new CloudVideoPlayer(camera);
            }
        }
        return new CloudVideoPlayer(null);
    }
}
