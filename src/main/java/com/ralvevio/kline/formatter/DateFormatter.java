package com.ralvevio.kline.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a bar's time for the date axis and the selected-bar panel, e.g. "03-15 14:30".
 */
public class DateFormatter {

    private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public String format(Date date) {
        return format.format(date);
    }
}
