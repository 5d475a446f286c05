package com.ralvevio.util;

import java.math.BigDecimal;

/**
 * Decimal-string arithmetic of the chart library.
 */
public class NumberUtil {

    /** a - b of two decimal strings. */
    public static double sub(String a, String b) {
        return new BigDecimal(a).subtract(new BigDecimal(b)).doubleValue();
    }
}
