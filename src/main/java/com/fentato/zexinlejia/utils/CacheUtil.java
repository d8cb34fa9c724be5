/*
 * Sums and deletes everything under the app's internal and external cache directories, walking
 * both trees recursively; a null directory counts as empty.
 */
package com.fentato.zexinlejia.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用缓存大小与清理
 */
public class CacheUtil {
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        // Children go first so each folder is emptied before its own delete; the top cache
        // directory itself is kept.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteDir(file);
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        // A null listing marks a plain file, whose byte length is its size.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    private static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int i = 0;
        // Stops once below 1024 or at GB. For example, 1536 bytes gives 1.5, printed as 1.50KB,
        // and 500 bytes prints 500.00B.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
    }
}
