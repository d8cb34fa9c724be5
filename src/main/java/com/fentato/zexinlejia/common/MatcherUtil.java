/*
 * Validates mobile-number strings with one anchored regex; null returns false instead of throwing.
 */
package com.fentato.zexinlejia.common;

import java.util.regex.Pattern;

public class MatcherUtil {
    //11位手机号，1开头，第二位3-9
    public static boolean isMobileNO(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }
}
