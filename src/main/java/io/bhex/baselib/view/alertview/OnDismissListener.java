package io.bhex.baselib.view.alertview;

/**
 * An AlertView closed.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
