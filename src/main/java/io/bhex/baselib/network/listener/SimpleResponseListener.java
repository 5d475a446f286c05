/*
 * Base listener that callers subclass, overriding only the callbacks they need. Every callback is
 * a no-op except onError, which logs the error, and parserResponse, which maps the body onto clazz
 * with fastjson.
 */
package io.bhex.baselib.network.listener;

import android.os.Handler;

import com.alibaba.fastjson.JSON;

import io.bhex.baselib.network.response.ResponseListener;
import io.bhex.baselib.utils.DebugLog;

/**
 * ResponseListener with empty callbacks; the body is parsed with fastjson into the given class.
 */
public class SimpleResponseListener<T> implements ResponseListener<T> {
    @Override
    public void onBefore() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(T response) {
    }

    @Override
    public void onError(Throwable error) {
        DebugLog.e(error);
    }

    @Override
    public void onAfter() {
    }

    @Override
    public T parserResponse(Handler uiHandler, String body, Class<T> clazz) {
        // Runs on the network thread; the uiHandler argument is not used here.
        return JSON.parseObject(body, clazz);
    }
}
