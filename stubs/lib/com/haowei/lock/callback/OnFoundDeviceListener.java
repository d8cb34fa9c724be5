// Stand-in for the Intelspace (haowei) lock SDK callback OnFoundDeviceListener (not served).
package com.haowei.lock.callback;

import com.intelspace.library.module.Device;

public interface OnFoundDeviceListener {
    void foundDevice(Device device);
}
