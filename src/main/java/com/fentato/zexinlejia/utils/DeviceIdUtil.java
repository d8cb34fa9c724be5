/*
 * Derives a device identifier that stays the same while ANDROID_ID, brand, model and manufacturer
 * stay the same.
 */
package com.fentato.zexinlejia.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备唯一标识：ANDROID_ID 与硬件信息生成的 UUID
 */
public class DeviceIdUtil {
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String info = androidId + Build.BRAND + Build.MODEL + Build.MANUFACTURER;
        // nameUUIDFromBytes builds an MD5-based UUID; without dashes it is 32 hex characters.
        return UUID.nameUUIDFromBytes(info.getBytes()).toString().replace("-", "");
    }
}
