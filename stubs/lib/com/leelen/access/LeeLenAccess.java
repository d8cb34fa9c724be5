// Stand-in for the Leelen access SDK (not served): every gate the app names is in range and opens; results come on the main looper.
package com.leelen.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.leelen.access.entity.LeelenGateInfo;
import com.leelen.access.interfaces.LeelenBluetoothAccessListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeeLenAccess {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int RSSI = -60;

    // openAfterScan 为 false 时只回报找到的门，由调用方再选一扇开
    public static void bluetoothOpenDoor2(Context context, String phone, List<String> deviceIds, boolean openAfterScan, int seconds, LeelenBluetoothAccessListener listener) {
        List<LeelenGateInfo> gates = new ArrayList<>();
        for (String id : deviceIds) {
            if (!TextUtils.isEmpty(id)) {
                gates.add(new LeelenGateInfo(id, RSSI));
            }
        }
        MAIN.post(() -> {
            if (gates.isEmpty()) {
                listener.onFailure(false, "未找到设备");
            } else {
                listener.onSuccess(openAfterScan, gates);
            }
        });
    }

    /**
     * Ignores the seconds and reports the given gate as opened at once, on the main looper.
     */
    public static void bluetoothOpenDoor2(Context context, String phone, LeelenGateInfo gate, int seconds, LeelenBluetoothAccessListener listener) {
        MAIN.post(() -> listener.onSuccess(true, Collections.singletonList(gate)));
    }

    public static void bluetoothOpenDoorDestroy(Context context) {
        MAIN.removeCallbacksAndMessages(null);
    }

    public static void bluetoothRegisterDestroy(Context context) {
    }
}
