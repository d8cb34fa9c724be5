// Stand-in for the Intelspace (haowei) lock SDK callback OnDisconnectCallback (not served).
package com.haowei.lock.callback;

import com.intelspace.library.module.Device;

public interface OnDisconnectCallback {
    void disconnect(Device device, int disconnectProcess, int disconnectReason);
}
