/*
 * Reads this app's own version name from the package manager. If the package lookup throws
 * NameNotFoundException, it returns an empty string instead.
 */
package com.fentato.zexinlejia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {
    // 当前版本名
    public static String StringgetAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
