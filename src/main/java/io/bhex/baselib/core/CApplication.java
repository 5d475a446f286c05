package io.bhex.baselib.core;

import android.app.Application;

/**
 * Base Application: keeps the running instance for code that has no Context at hand.
 */
public class CApplication extends Application {
    private static CApplication instance;

    public static CApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
