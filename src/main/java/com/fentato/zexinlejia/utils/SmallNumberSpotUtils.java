/*
 * Rounds money values through BigDecimal built from the double's decimal text.
 */
package com.fentato.zexinlejia.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额小数处理
 */
public class SmallNumberSpotUtils {
    // 转为精确的十进制值
    public static Double add(Double value) {
        return BigDecimal.valueOf(value).doubleValue();
    }

    // 四舍五入保留 scale 位小数
    public static String round(Double value, int scale) {
        // valueOf uses the printed double, so 2.675 rounds HALF_UP to 2.68, and 3 at scale 2 gives
        // 3.00.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatDouble2(Double value) {
        return round(value, 2);
    }
}
