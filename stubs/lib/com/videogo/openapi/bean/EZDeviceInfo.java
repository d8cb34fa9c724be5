// Stand-in for the EZVIZ SDK's EZDeviceInfo (not served): a device's cameras.
package com.videogo.openapi.bean;

import java.util.ArrayList;
import java.util.List;

public class EZDeviceInfo {
    private final List<EZCameraInfo> cameraInfoList = new ArrayList<>();

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }
}
