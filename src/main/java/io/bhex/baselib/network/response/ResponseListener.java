package io.bhex.baselib.network.response;

import android.os.Handler;

/**
 * Callbacks of one HttpUtils request. All but parserResponse run on the main thread.
 */
public interface ResponseListener<T> {
    void onBefore();

    void onFinish();

    void onSuccess(T response);

    void onError(Throwable error);

    void onAfter();

    /** Turns the body into T; runs on the network thread. */
    T parserResponse(Handler uiHandler, String body, Class<T> clazz);
}
