/*
 * Checks that BigValueFormatter uses the largest unit the value strictly exceeds and shows two
 * decimals. So 1000 stays 1000.00 while 1500 becomes 1.50K, and -5000 is not scaled.
 */
package com.ralvevio.kline;

import static org.junit.Assert.assertEquals;

import com.ralvevio.kline.formatter.BigValueFormatter;

import org.junit.Test;

import java.util.Locale;

public class BigValueFormatterTest {
    @Test
    public void picksTheLargestUnitAbove() {
        // The US locale fixes '.' as the decimal mark, so the expected strings hold on any
        // machine.
        Locale.setDefault(Locale.US);
        BigValueFormatter f = new BigValueFormatter();
        assertEquals("1000.00", f.format(1000));
        assertEquals("1.50K", f.format(1500));
        assertEquals("2.50M", f.format(2500000));
        assertEquals("3.00B", f.format(3e9f));
        assertEquals("-5000.00", f.format(-5000));
    }
}
