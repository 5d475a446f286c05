/*
 * Signs the seeded user in against the in-process server, then builds the launcher activity with
 * Robolectric and waits for the calls it starts. It then lays the window out at a fixed size,
 * walks the visible views for their text and draws the decor view into a PNG. The order matters.
 * Sign-in comes first so the activity opens signed in, and TestEnv.await runs before layout so
 * answers that change views are already applied.
 */
package io.bhex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Run harness (`mvn -B test -Prun`): starts the launcher activity as the manifest names it, signed
 * in against the in-process exchange server, prints the texts of its window and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void start() throws Exception {
        TestEnv.server();
        TestEnv.login();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loads whichever class the manifest marks as launcher, so the run follows that activity
        // without naming it here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Reports window focus as a device would once the activity appears, for screens that react
        // to it.
        activity.onWindowFocusChanged(true);
        // Lets the calls started during setup and focus finish, and their callbacks run on the
        // main looper.
        TestEnv.await();
        View root = activity.getWindow().getDecorView();
        for (int pass = 0; pass < 2; pass++) { // views added while measuring get their size next pass
            // Marks every view dirty, so the measure below recomputes the whole tree instead of
            // reusing sizes from setup.
            forceLayout(root);
            // 720x1280 px is the configured 360x640 dp at xhdpi, which has a density of 2.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Screen " + launcher.getSimpleName() + ":" + texts);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // The class runs in native graphics mode, so drawing produces real pixels for the PNG.
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    /**
     * Calls forceLayout on v and on every descendant, depth first. This makes children re-measure
     * even when their parents pass them unchanged specs.
     */
    private static void forceLayout(View v) {
        v.forceLayout();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                forceLayout(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * Appends the text of each visible TextView that has non-empty text, depth first in child
     * order. An invisible or gone view skips its whole subtree. Buttons and EditTexts are
     * TextViews, so their text appears too.
     */
    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("\n  ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
