/*
 * Stars out characters 4 to 7, so 12345678901 becomes 123****8901; null or anything under 11
 * characters is returned unchanged.
 */
package com.fentato.zexinlejia.utils;

/**
 * 手机号中间四位隐藏：138****1234
 */
public class PhoneUtils {
    public static String getStarMobile(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
