package io.bhex.baselib.network.interceptor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A hook on every request HttpUtils sends and every response it gets (see InterceptorWrapper).
 */
public interface Interceptor {
    Response intercept(Response response, okhttp3.Interceptor.Chain chain) throws IOException;

    Request intercept(Request origin, okhttp3.Interceptor.Chain chain);
}
