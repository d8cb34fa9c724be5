// Stand-in for the EZVIZ SDK's EZVideoQualityInfo (not served).
package com.videogo.openapi.bean;

public class EZVideoQualityInfo {
    private final int videoLevel;

    public EZVideoQualityInfo(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public int getVideoLevel() {
        return videoLevel;
    }
}
