/*
 * Holds an ordered list of body rewriters and chains them: intercept gives each rewriter the
 * previous one's output and returns the last result. With no rewriters registered, the body comes
 * back unchanged.
 */
package io.bhex.baselib.network.interceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The body rewriters, applied in the order they were added.
 */
public class ResponseInterceptors {
    /**
     * Copy-on-write, so an add or remove during a running intercept does not disturb that loop,
     * which walks a snapshot.
     */
    private final List<ResponseInterceptor> list = new CopyOnWriteArrayList<>();

    /**
     * Duplicates are not filtered, so adding the same rewriter twice applies it twice.
     */
    public void add(ResponseInterceptor interceptor) {
        list.add(interceptor);
    }

    public boolean remove(ResponseInterceptor interceptor) {
        return list.remove(interceptor);
    }

    public String intercept(String body) {
        for (ResponseInterceptor interceptor : list) {
            body = interceptor.intercept(body);
        }
        return body;
    }
}
