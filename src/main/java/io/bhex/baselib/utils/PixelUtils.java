package io.bhex.baselib.utils;

import android.util.DisplayMetrics;

import io.bhex.baselib.core.CApplication;

/**
 * dp to pixels and the screen size, from the app's display metrics.
 */
public class PixelUtils {

    private static DisplayMetrics metrics() {
        return CApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
