package io.bhex.baselib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal helpers on number strings.
 */
public class NumberUtils {

    /**
     * A volume short enough for a narrow column: below 1,000 with the given decimals, from 1,000
     * in thousands ("K") and from 1,000,000 in millions ("M") with 2 decimals; always rounded down.
     */
    public static String handVolumeLength(String volume, int digits) {
        BigDecimal value = new BigDecimal(volume);
        BigDecimal abs = value.abs();
        if (abs.compareTo(BigDecimal.valueOf(1000000)) >= 0) {
            return value.movePointLeft(6).setScale(2, RoundingMode.DOWN).toPlainString() + "M";
        }
        if (abs.compareTo(BigDecimal.valueOf(1000)) >= 0) {
            return value.movePointLeft(3).setScale(2, RoundingMode.DOWN).toPlainString() + "K";
        }
        return value.setScale(digits, RoundingMode.DOWN).toPlainString();
    }

    public static double sub(String a, String b) {
        return new BigDecimal(a).subtract(new BigDecimal(b)).doubleValue();
    }
}
