/*
 * Converts between second-based timestamps, formatted dates, millisecond timestamps and relative
 * labels, building a new SimpleDateFormat on each call.
 */
package com.fentato.zexinlejia.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具，时间戳参数均为秒
 */
public class DataUtil {
    private static final String ALL = "yyyy-MM-dd HH:mm:ss";

    // 秒级时间戳转日期，格式为空时用 yyyy-MM-dd HH:mm:ss
    public static String timeStamp2Date(String seconds, String format) {
        // Empty input and the text null give an empty string; other non-numeric text makes
        // parseLong throw.
        if (TextUtils.isEmpty(seconds) || seconds.equals("null")) {
            return "";
        }
        if (TextUtils.isEmpty(format)) {
            format = ALL;
        }
        // Seconds are multiplied by 1000 because Date takes milliseconds, so 90 becomes 90000.
        return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds) * 1000));
    }

    public static String timeStamp2DateTwo(String seconds, String format) {
        return timeStamp2Date(seconds, format);
    }

    // 日期文本(yyyy-MM-dd HH:mm:ss)转毫秒时间戳
    public static String dateToStamp(String date) throws ParseException {
        // Returns milliseconds, unlike the second-based inputs elsewhere here; text not matching
        // the pattern throws ParseException.
        return String.valueOf(new SimpleDateFormat(ALL).parse(date).getTime());
    }

    public static String dateToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String dateToStringAll(Date date) {
        return new SimpleDateFormat(ALL).format(date);
    }

    public static String dateToStringHour(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:00").format(date);
    }

    // 刚刚 / N分钟前 / N小时前 / N天前 / 日期
    public static String getStandardDate(String seconds) {
        long time = Long.parseLong(seconds) * 1000;
        // Whole seconds elapsed; a timestamp ahead of the device clock gives a negative value and
        // lands in the first branch.
        long diff = (System.currentTimeMillis() - time) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 3600) {
            // For example, 7200 seconds gives 2小时前; 30 days or more falls through to a plain
            // yyyy-MM-dd date.
            return diff / 3600 + "小时前";
        } else if (diff < 30 * 24 * 3600) {
            return diff / (24 * 3600) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
