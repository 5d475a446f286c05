/*
 * MediaContentObserver passes each change here with its collection's URI.
 */
package io.bhex.app.ScreenShot;

import android.net.Uri;

public interface MediaContentCallback {
    void onChange(Uri uri, boolean selfChange);
}
