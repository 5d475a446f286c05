/*
 * Starts the system chooser with either plain text or a PNG file. Files are passed as FileProvider
 * content URIs, and the app the user picks is given read access to them.
 */
package io.bhex.app.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

import io.bhex.app.R;

/**
 * Shares through the system's chooser (ACTION_SEND).
 */
public class SystemShareUtils {
    /**
     * MyProvider's authority in the manifest.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "io.bhex.app.fileprovider";

    public static void shareUrl(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // text/plain lets every app that accepts shared text appear in the chooser.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.string_share)));
    }

    /**
     * filePath must lie in the folder MyProvider's paths xml names (BitmapUtils saves there).
     */
    public static void shareImage(Activity activity, String filePath) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, new File(filePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag, the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.string_share)));
    }
}
