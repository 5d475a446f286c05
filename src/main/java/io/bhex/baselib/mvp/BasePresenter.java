/*
 * onUIReady stores the activity and UI that every getter reads, so it must run first; before it,
 * getUI and getActivity return null and getResources or getString throw. The three lifecycle hooks
 * do nothing here and are for subclasses to fill.
 */
package io.bhex.baselib.mvp;

import android.content.res.Resources;

/**
 * Presenter base: holds the activity and the UI it works for.
 */
public class BasePresenter<V extends BaseUI> {
    private BaseCoreActivity activity;
    private V ui;

    public void onUIReady(BaseCoreActivity activity, V ui) {
        this.activity = activity;
        this.ui = ui;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onUIDestroy() {
    }

    public V getUI() {
        return ui;
    }

    public BaseCoreActivity getActivity() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }
}
