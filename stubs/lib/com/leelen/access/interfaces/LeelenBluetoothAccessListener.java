// Stand-in for the Leelen access SDK's LeelenBluetoothAccessListener (not served).
package com.leelen.access.interfaces;

import com.leelen.access.entity.LeelenGateInfo;

import java.util.List;

public interface LeelenBluetoothAccessListener {
    void onSuccess(boolean opened, List<LeelenGateInfo> gates);

    void onFailure(boolean opened, String msg);
}
