/*
 * Wraps a listener so that each UI callback first asks ui.isAlive() and is dropped when the answer
 * is false. Parsing is passed through unguarded because it does not touch the screen.
 */
package io.bhex.baselib.network.response;

import android.os.Handler;

import io.bhex.baselib.mvp.BaseUI;
import io.bhex.baselib.network.listener.SimpleResponseListener;

/**
 * Drops the callbacks of a request once its screen is gone (BaseUI.isAlive() false).
 */
public class UISafeKeeper {

    /**
     * The check runs when each callback fires, not when guard is called. A screen that closes
     * mid-request may therefore receive onBefore and then no onSuccess, onError or onAfter.
     */
    public static <T> SimpleResponseListener<T> guard(final BaseUI ui, final SimpleResponseListener<T> listener) {
        return new SimpleResponseListener<T>() {
            @Override
            public void onBefore() {
                if (ui.isAlive()) listener.onBefore();
            }

            @Override
            public void onFinish() {
                if (ui.isAlive()) listener.onFinish();
            }

            @Override
            public void onSuccess(T response) {
                if (ui.isAlive()) listener.onSuccess(response);
            }

            @Override
            public void onError(Throwable error) {
                if (ui.isAlive()) listener.onError(error);
            }

            @Override
            public void onAfter() {
                if (ui.isAlive()) listener.onAfter();
            }

            @Override
            public T parserResponse(Handler uiHandler, String body, Class<T> clazz) {
                // Not guarded: the body is still parsed for a closed screen, and the result is
                // returned to the caller.
                return listener.parserResponse(uiHandler, body, clazz);
            }
        };
    }
}
