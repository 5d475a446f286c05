/*
 * Builds two kinds of AlertDialog: a share sheet from one layout, and a one-button message dialog.
 * The share sheet's two public variants change the inflated view differently and then share one
 * private builder. That builder sets the title, maps each wired button id to one listener
 * callback, and shows the dialog.
 */
package io.bhex.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.bhex.app.R;

public class DialogUtils {

    public interface OnShareListener {
        void onShareWx();

        void onShareWxCircle();

        void onSavePic();

        void onMore();

        void onCancel();
    }

    public interface OnButtonEventListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The share dialog without a preview; its third button shows iconRes and text in place of
     * "Save picture" and still reports onSavePic.
     */
    public static AlertDialog showShareDialog(Activity activity, String title, int iconRes, String text, boolean cancelable, OnShareListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_layout, null);
        // Only the label and icon change; the view id stays the same, so a click still reports
        // onSavePic.
        TextView savePic = view.findViewById(R.id.shareSaveImg);
        savePic.setText(text);
        // Zeros mean no drawable on the left, right and bottom; iconRes goes on top.
        savePic.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        return showShareDialog(activity, title, cancelable, view, listener);
    }

    /**
     * The share dialog with the image at imagePath as its preview.
     */
    public static AlertDialog showShareDialogOneBtn(Activity activity, String title, String imagePath, boolean cancelable, OnShareListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_layout, null);
        ImageView preview = view.findViewById(R.id.preview);
        // decodeFile returns null for a missing or unreadable file, which leaves the preview empty
        // but visible.
        preview.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        preview.setVisibility(View.VISIBLE);
        return showShareDialog(activity, title, cancelable, view, listener);
    }

    private static AlertDialog showShareDialog(Activity activity, String title, boolean cancelable, View view, OnShareListener listener) {
        // Created but not shown until the buttons are wired. Closing it with back or an outside
        // touch calls no listener, because no cancel listener is set.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(cancelable).create();
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(title);
        // A null or empty title hides the title row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        View.OnClickListener onClick = v -> {
            // The dialog is dismissed first, so every callback runs with it already closed.
            dialog.dismiss();
            switch (v.getId()) {
                case R.id.shareWx:
                    listener.onShareWx();
                    break;
                case R.id.shareWxFriends:
                    listener.onShareWxCircle();
                    break;
                case R.id.shareSaveImg:
                    listener.onSavePic();
                    break;
                case R.id.btnMore:
                    listener.onMore();
                    break;
                // Of the wired ids, only R.id.cancel reaches this branch.
                default:
                    listener.onCancel();
                    break;
            }
        };
        // All five ids must exist in the layout; otherwise findViewById returns null and setting
        // the listener throws.
        for (int id : new int[]{R.id.shareWx, R.id.shareWxFriends, R.id.shareSaveImg, R.id.btnMore, R.id.cancel}) {
            view.findViewById(id).setOnClickListener(onClick);
        }
        dialog.show();
        return dialog;
    }

    public static void showDialogOneBtn(Activity activity, String title, String msg, String btnText, boolean cancelable, OnButtonEventListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(btnText, (dialog, which) -> {
                    // A null listener is allowed; the button then just closes the dialog.
                    if (listener != null) listener.onConfirm();
                })
                .setOnCancelListener(dialog -> {
                    // Runs only on back or an outside touch when cancelable; the positive button
                    // does not trigger it.
                    if (listener != null) listener.onCancel();
                })
                .show();
    }

    /**
     * The same one-button dialog; its callers pass no listener.
     */
    public static void showDialogOneBtn_new(Activity activity, String title, String msg, String btnText, boolean cancelable, OnButtonEventListener listener) {
        // Passes every argument through unchanged.
        showDialogOneBtn(activity, title, msg, btnText, cancelable, listener);
    }
}
