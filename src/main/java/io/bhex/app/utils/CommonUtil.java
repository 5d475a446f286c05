package io.bhex.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.Field;

import io.bhex.app.R;
import io.bhex.baselib.core.SPEx;

public class CommonUtil {
    /** SPEx key of the night (black) skin switch. */
    public static final String KEY_BLACK_MODE = "black_mode";

    /** Puts text on the clipboard and says so. */
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, R.string.string_copy_success, Toast.LENGTH_SHORT).show();
    }

    /** true when the night skin is on (saved under KEY_BLACK_MODE); off by default. */
    public static boolean isBlackMode() {
        return SPEx.get(KEY_BLACK_MODE, false);
    }

    /**
     * Narrows the selected-tab indicator by giving every tab view of the TabLayout's inner strip
     * left and right margins (dp). Does nothing when the strip cannot be reached.
     */
    public static void setUpIndicatorWidthByReflex2(TabLayout tabLayout, int leftDp, int rightDp) {
        ViewGroup strip = null;
        for (String name : new String[]{"slidingTabIndicator", "mTabStrip"}) {
            try {
                Field field = TabLayout.class.getDeclaredField(name);
                field.setAccessible(true);
                strip = (ViewGroup) field.get(tabLayout);
                break;
            } catch (Exception e) {
                // not this support library version
            }
        }
        if (strip == null) {
            return;
        }
        int left = dp(tabLayout, leftDp);
        int right = dp(tabLayout, rightDp);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
        }
    }

    private static int dp(View view, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }
}
