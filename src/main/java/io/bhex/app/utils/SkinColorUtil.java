package io.bhex.app.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import io.bhex.app.R;

/**
 * Text colours of the current skin (day or night, see CommonUtil.isBlackMode); the default ones
 * ignore the skin.
 */
public class SkinColorUtil {

    public static int getDark(Context context) {
        return ContextCompat.getColor(context, CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark);
    }

    public static int getDark50(Context context) {
        return ContextCompat.getColor(context, CommonUtil.isBlackMode() ? R.color.dark50_night : R.color.dark50);
    }

    public static int getDefaultDark(Context context) {
        return ContextCompat.getColor(context, R.color.dark);
    }

    public static int getDefaultWhite(Context context) {
        return ContextCompat.getColor(context, R.color.white);
    }
}
