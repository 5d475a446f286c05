package io.bhex.app.ScreenShot;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Hands every change of its media collection to the callback, with the collection's URI.
 */
public class MediaContentObserver extends ContentObserver {
    private final Uri mContentUri;
    private final MediaContentCallback mCallback;

    public MediaContentObserver(Uri contentUri, Handler handler, MediaContentCallback callback) {
        super(handler);
        mContentUri = contentUri;
        mCallback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        mCallback.onChange(mContentUri, selfChange);
    }
}
