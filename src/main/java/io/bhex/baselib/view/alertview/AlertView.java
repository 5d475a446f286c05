/*
 * Builds a dialog in code as a white, vertical list of text rows. An optional gray title and
 * message come first, then one black clickable row per item (destructive items, then others), then
 * an optional blue cancel row. Clicking a row dismisses the dialog and reports the row's position.
 * ActionSheet style pins the window to the bottom at full width, while Alert keeps the dialog's
 * default placement.
 */
package io.bhex.baselib.view.alertview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.bhex.baselib.utils.PixelUtils;

/**
 * A list of choices in a dialog: an action sheet at the bottom or an alert in the middle. The rows
 * are the destructive items then the others; position -1 is the cancel row.
 */
public class AlertView {

    public enum Style {
        ActionSheet, Alert
    }

    private final Dialog dialog;
    private OnDismissListener onDismissListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        // Converts the arrays to lists and delegates; a null array stays null and adds no rows.
        this(title, msg, cancel, destructive == null ? null : Arrays.asList(destructive),
                others == null ? null : Arrays.asList(others), context, style, onItemClickListener);
    }

    public AlertView(String title, String msg, String cancel, List<String> destructive, List<String> others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        dialog = new Dialog(context);
        // Must be requested before setContentView, which runs further down.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Item positions count across both lists combined. With destructive {Delete} and others
        // {Copy, Share}, Delete is 0, Copy is 1 and Share is 2.
        List<String> items = new ArrayList<>();
        if (destructive != null) items.addAll(destructive);
        if (others != null) items.addAll(others);
        if (title != null) row(content, title, Color.GRAY, null);
        if (msg != null) row(content, msg, Color.GRAY, null);
        for (int i = 0; i < items.size(); i++) {
            row(content, items.get(i), Color.BLACK, click(onItemClickListener, i));
        }
        // Cancel reports -1, which lies outside the item range.
        if (cancel != null) row(content, cancel, Color.BLUE, click(onItemClickListener, -1));
        dialog.setContentView(content);
        if (style == Style.ActionSheet) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Reads the field when the dismissal happens, so setOnDismissListener still works if
        // called after construction or after show. This also fires when a row click closes the
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) onDismissListener.onDismiss(AlertView.this);
            }
        });
    }

    private View.OnClickListener click(final OnItemClickListener listener, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row click closes the dialog; when the listener is null, closing is all
                // that happens.
                dialog.dismiss();
                if (listener != null) listener.onItemClick(AlertView.this, position);
            }
        };
    }

    private void row(LinearLayout parent, String text, int color, View.OnClickListener listener) {
        TextView row = new TextView(parent.getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setGravity(Gravity.CENTER);
        // 14dp on every side, converted with the display density: at density 3 this is
        // (int)(14*3+0.5) = 42 px.
        int padding = PixelUtils.dp2px(14);
        row.setPadding(padding, padding, padding, padding);
        // Title and message rows pass null here, so they carry no click action.
        row.setOnClickListener(listener);
        parent.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public AlertView setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }
}
