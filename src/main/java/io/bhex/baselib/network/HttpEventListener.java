/*
 * OkHttp asks FACTORY for one listener per call, so start belongs to a single call. callStart
 * records the time, and callEnd logs the URL with the elapsed milliseconds: a call started at 1000
 * and ended at 1120 logs "120ms". callFailed logs the URL with the exception.
 */
package io.bhex.baselib.network;

import java.io.IOException;

import io.bhex.baselib.utils.DebugLog;
import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs how long each call took.
 */
public class HttpEventListener extends EventListener {
    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            return new HttpEventListener();
        }
    };

    private long start;

    @Override
    public void callStart(Call call) {
        start = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        DebugLog.d("HttpEventListener", call.request().url() + " " + (System.currentTimeMillis() - start) + "ms");
    }

    @Override
    public void callFailed(Call call, IOException e) {
        DebugLog.d("HttpEventListener", call.request().url() + " failed: " + e);
    }
}
