/*
 * Opens the web share dialog in a plain activity before each test and checks its two actions. Copy
 * puts the description and URL on the clipboard; "more" starts the system chooser wrapping a send
 * intent with the same text.
 */
package io.bhex.app.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import io.bhex.app.R;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    /**
     * The expected text is the description, two spaces, then the URL; the title passed to shareWeb
     * is not part of it.
     */
    private static final String TEXT = "Trade with me  https://localhost/invite/AB12";
    private Activity activity;
    private AlertDialog dialog;

    @Before
    public void openShareDialog() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.shareWeb(activity, "https://localhost/invite/AB12", "BHex", "Trade with me");
        // The dialog is taken as the latest one Robolectric saw, so shareWeb must have shown it
        // before this line runs.
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void copyLinkPutsDescAndUrlOnTheClipboard() {
        TextView copy = dialog.findViewById(R.id.shareSaveImg);
        assertEquals(activity.getString(R.string.string_copy_link), copy.getText().toString());
        copy.performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(TEXT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void moreStartsTheSystemShareChooserWithTheText() {
        dialog.findViewById(R.id.btnMore).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
