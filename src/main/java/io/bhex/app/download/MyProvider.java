/*
 * Subclasses FileProvider without adding members, so all content-sharing behavior comes unchanged
 * from the support library.
 */
package io.bhex.app.download;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
