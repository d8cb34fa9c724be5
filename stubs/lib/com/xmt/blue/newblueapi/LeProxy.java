// Stand-in for the XMT elevator BLE SDK's LeProxy (not served): a lift controller in range at each MAC the app connects to; replies go out as the app's local broadcasts.
package com.xmt.blue.newblueapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class LeProxy {
    private static Context sContext;
    private static LeProxy sInstance;
    private final Set<String> mConnected = new HashSet<>();

    public static void init(Context context, String key) {
        sContext = context.getApplicationContext();
    }

    public static void release(Context context) {
        getInstance().mConnected.clear();
    }

    public static LeProxy getInstance() {
        if (sInstance == null) {
            sInstance = new LeProxy();
        }
        return sInstance;
    }

    /**
     * Records the MAC and broadcasts the connected action at once, with no Bluetooth link, whereas
     * the real SDK reports a connection only after reaching the device.
     */
    public void connect(String mac, boolean autoConnect) {
        mConnected.add(mac);
        send(".LeProxy.ACTION_GATT_CONNECTED1", mac);
    }

    public void disconnect(String mac) {
        if (mConnected.remove(mac)) {
            send(".LeProxy.ACTION_GATT_DISCONNECTED", mac);
        }
    }

    // 按指令应答 ACTION_DATA_AVAILABLE：code "0" 成功（type 为操作名），"1" 失败
    public void newWrite(String mac, String json, int cmd) {
        String type = null, message = "";
        if (mConnected.contains(mac)) {
            // The reply is built here from the command code and the JSON fields, not read back
            // from a lift controller.
            switch (cmd) {
                case 102400: //开梯
                    type = TextUtils.isEmpty(field(json, "cellPsw")) ? null : "开梯";
                    break;
                case 101600: //校时，返回私有串
                    type = "设置时间和密码";
                    message = field(json, "psw") + System.currentTimeMillis() / 1000;
                    break;
                case 101700:
                    type = "设置密码和时间后";
                    break;
            }
        }
        Intent intent = new Intent(".LeProxy.ACTION_DATA_AVAILABLE")
                .putExtra(".LeProxy.EXTRA_ADDRESS", mac)
                .putExtra(".LeProxy.EXTRA_CODE", type == null ? "1" : "0")
                .putExtra(".LeProxy.EXTRA_TYPE", type == null ? "" : type)
                .putExtra(".LeProxy.EXTRA_MESSAGE", type == null ? "操作失败" : message);
        LocalBroadcastManager.getInstance(sContext).sendBroadcast(intent);
    }

    private static String field(String json, String name) {
        try {
            return new JSONObject(json).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }

    private static void send(String action, String mac) {
        LocalBroadcastManager.getInstance(sContext).sendBroadcast(new Intent(action).putExtra(".LeProxy.EXTRA_ADDRESS", mac));
    }
}
