package io.bhex.baselib.mvp;

/**
 * What every screen offers its presenter.
 */
public interface BaseUI {
    void showProgressDialog(String title, String msg);

    void dismissProgressDialog();

    /** false once the screen is gone, so late network answers are dropped. */
    boolean isAlive();
}
