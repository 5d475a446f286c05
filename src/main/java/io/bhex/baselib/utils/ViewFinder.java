/*
 * Wraps one root view and returns its descendants by id, cast to whatever type the caller expects;
 * the typed helpers are find with a fixed return type.
 */
package io.bhex.baselib.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds views below one root without casts.
 */
public class ViewFinder {
    private final View root;

    public ViewFinder(View root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        // Unchecked cast: a wrong type fails with ClassCastException at the caller's assignment,
        // and a missing id returns null.
        return (T) root.findViewById(id);
    }

    public TextView textView(int id) {
        return find(id);
    }

    public ImageView imageView(int id) {
        return find(id);
    }
}
