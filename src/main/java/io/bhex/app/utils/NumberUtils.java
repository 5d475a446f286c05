package io.bhex.app.utils;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic and formatting over BigDecimal. An empty or null number string counts as 0.
 * The round* methods keep exactly scale decimals ("1.5", 3 gives "1.500").
 */
public class NumberUtils {

    private static BigDecimal num(String value) {
        return TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value.trim());
    }

    public static double sub(String a, String b) {
        return num(a).subtract(num(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double add(String a, String b) {
        return num(a).add(num(b)).doubleValue();
    }

    /** a + b as a plain decimal string, without losing digits. */
    public static String add2(String a, String b) {
        return num(a).add(num(b)).toPlainString();
    }

    public static double mul(String a, String b) {
        return num(a).multiply(num(b)).doubleValue();
    }

    /** Rounds half up. */
    public static String roundFormat(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** Rounds toward zero. */
    public static String roundFormatDown(String value, int scale) {
        return num(value).setScale(scale, RoundingMode.DOWN).toPlainString();
    }

    public static String roundFormatDown(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.DOWN).toPlainString();
    }

    /** Rounds away from zero. */
    public static String roundFormatUp(String value, int scale) {
        return num(value).setScale(scale, RoundingMode.UP).toPlainString();
    }

    public static String roundFormatUp(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.UP).toPlainString();
    }

    /** Number of decimals of a precision string: "0.0001" gives 4, "1" or "10" give 0. */
    public static int calNumerCount(Context context, String precision) {
        return Math.max(0, num(precision).stripTrailingZeros().scale());
    }
}
