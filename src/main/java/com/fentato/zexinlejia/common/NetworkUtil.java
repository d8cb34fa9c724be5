/*
 * Reads the active network from ConnectivityManager to answer two questions: whether any network
 * is connected, and whether a mobile connection is slow. Both go through activeInfo, which can
 * yield null. A null result counts as offline for the first question and as fast for the second.
 */
package com.fentato.zexinlejia.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {
    public enum NetworkSpeedMode {
        LOW, HIGH
    }

    /**
     * Returns null if the system service is unavailable or no network is active, and callers must
     * handle both cases.
     */
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    //是否有可用网络
    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    //移动网络为2G时算低速，其他为高速
    public static NetworkSpeedMode getNetworkSpeedModeInMobile(Context context) {
        NetworkInfo info = activeInfo(context);
        // Wi-Fi, other non-mobile types and a missing network all skip the switch and fall through
        // to HIGH.
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetworkSpeedMode.LOW;
                // Any other subtype, including newer or unknown ones, counts as fast; for example,
                // a mobile link on LTE returns HIGH while one on EDGE returns LOW.
                default:
                    break;
            }
        }
        return NetworkSpeedMode.HIGH;
    }
}
