/*
 * Reads and writes booleans and strings in the private preferences file named bhex_sp, reached
 * through the Application instance that CApplication keeps, so it works only after
 * CApplication.onCreate has run.
 */
package io.bhex.baselib.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small SharedPreferences helper over the application's default preferences file.
 */
public class SPEx {
    private static SharedPreferences sp() {
        return CApplication.getInstance().getSharedPreferences("bhex_sp", Context.MODE_PRIVATE);
    }

    public static boolean get(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void set(String key, boolean value) {
        // apply writes to disk in the background, yet a get made right after already sees the new
        // value.
        sp().edit().putBoolean(key, value).apply();
    }

    public static String get(String key, String def) {
        return sp().getString(key, def);
    }

    public static void set(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
