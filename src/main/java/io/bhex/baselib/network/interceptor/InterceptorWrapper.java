package io.bhex.baselib.network.interceptor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The OkHttp interceptor that runs the registered hooks: each one's request hook before the call,
 * each one's response hook after it. A hook registered twice runs once.
 */
public class InterceptorWrapper implements okhttp3.Interceptor {
    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    public void addInterceptor(Interceptor interceptor) {
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public void removeInterceptor(Interceptor interceptor) {
        interceptors.remove(interceptor);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        for (Interceptor interceptor : interceptors) {
            request = interceptor.intercept(request, chain);
        }
        Response response = chain.proceed(request);
        for (Interceptor interceptor : interceptors) {
            response = interceptor.intercept(response, chain);
        }
        return response;
    }
}
