/*
 * Formats a float with two decimals, scaled down and suffixed K, M or B when large.
 */
package com.ralvevio.kline.formatter;

import com.ralvevio.kline.base.IValueFormatter;

import java.util.Locale;

public class BigValueFormatter implements IValueFormatter {

    private int[] values = {1000,1000000,1000000000};
    private String[] units = {"K","M","B"};


    @Override
    public String format(float value) {

        String unit = "";
        // Checks the largest divisor first: 2500000 gives 2.50M, while exactly 1000 is not greater
        // and stays 1000.00.
        for (int i = values.length-1;i>=0;i--) {

            if (value>values[i]){
                value = value/values[i];
                unit = units[i];
                break;
            }
        }

        return String.format(Locale.getDefault(),"%.2f", value) +unit;
    }
}
