package io.bhex.app.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Formats epoch millis with a SimpleDateFormat pattern such as "HH:mm:ss yyyy/MM/dd". */
    public static String getSimpleTimeFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The same for millis given as a string; an empty string gives "". */
    public static String getSimpleTimeFormat(String millis, String pattern) {
        return TextUtils.isEmpty(millis) ? "" : getSimpleTimeFormat(Long.parseLong(millis), pattern);
    }
}
