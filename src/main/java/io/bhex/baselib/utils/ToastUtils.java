/*
 * Static toast helpers whose four entry points all funnel into show. The overloads without a
 * context use CApplication's instance. show builds the toast and runs it at once on the main
 * thread, or posts it there from any other thread.
 */
package io.bhex.baselib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import io.bhex.baselib.core.CApplication;

/**
 * Toasts from any thread (off the main thread they are posted to it).
 */
public class ToastUtils {

    public static void showShort(String msg) {
        show(CApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(CApplication.getInstance(), msg, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int duration) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so a toast posted after the passed Activity has
                // closed does not keep a reference to that Activity.
                Toast.makeText(context.getApplicationContext(), msg, duration).show();
            }
        };
        // A thread with no looper gets null from myLooper and takes the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
