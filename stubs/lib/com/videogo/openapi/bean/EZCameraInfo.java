// Stand-in for the EZVIZ SDK's EZCameraInfo (not served): a camera, the levels it offers and its current level.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import java.util.ArrayList;

/**
 * The quality list is fixed here at levels 0 to 2, unlike the EZVIZ SDK, which fills it from
 * device data.
 */
public class EZCameraInfo {
    private final int cameraNo;
    private final ArrayList<EZVideoQualityInfo> videoQualityInfos = new ArrayList<>();
    private volatile EZConstants.EZVideoLevel videoLevel;

    // 提供流畅、均衡、高清三档
    public EZCameraInfo(int cameraNo, EZConstants.EZVideoLevel videoLevel) {
        this.cameraNo = cameraNo;
        this.videoLevel = videoLevel;
        for (int level = 0; level <= 2; level++) {
            videoQualityInfos.add(new EZVideoQualityInfo(level));
        }
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public ArrayList<EZVideoQualityInfo> getVideoQualityInfos() {
        return videoQualityInfos;
    }

    public EZConstants.EZVideoLevel getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(EZConstants.EZVideoLevel videoLevel) {
        this.videoLevel = videoLevel;
    }
}
