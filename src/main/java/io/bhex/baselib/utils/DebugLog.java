/*
 * Static wrappers over android.util.Log. Each message goes through String.valueOf, so a null msg
 * is logged as the text "null".
 */
package io.bhex.baselib.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import io.bhex.baselib.core.CApplication;

/**
 * android.util.Log with the app's tags.
 */
public class DebugLog {

    public static boolean isDebuggable() {
        // Tests the FLAG_DEBUGGABLE bit of the app's ApplicationInfo; this requires
        // CApplication.getInstance() to return an instance.
        return (CApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // Logs under a fixed tag, with the throwable's text plus its stack trace.
        Log.e("DebugLog", String.valueOf(e), e);
    }
}
