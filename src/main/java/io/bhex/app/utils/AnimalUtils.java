package io.bhex.app.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimalUtils {
    private static final long DURATION = 300;

    /** Turns the view in its plane from one angle to another (degrees). */
    public static void rotateyAnimRun(View view, float from, float to) {
        ObjectAnimator.ofFloat(view, "rotation", from, to).setDuration(DURATION).start();
    }

    /** Fades the view from one alpha to another. */
    public static void alphaAnimRun(View view, float from, float to) {
        ObjectAnimator.ofFloat(view, "alpha", from, to).setDuration(DURATION).start();
    }
}
