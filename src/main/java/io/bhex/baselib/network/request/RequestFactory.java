package io.bhex.baselib.network.request;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.IParams;
import io.bhex.baselib.network.params.PostParams;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Builds the OkHttp request of a GetParams (query) or PostParams (form body). The signing fields
 * HttpUtils.sig adds (time, c_token, sig) travel as headers, so a GET's URL, which is OkHttp's
 * cache key, is the same on every call.
 */
public class RequestFactory {
    private static final List<String> SIGN_KEYS = Arrays.asList("time", "c_token", "sig");

    public static Request createRequest(IParams params) {
        boolean post = params instanceof PostParams;
        Map<String, Object> map = post ? ((PostParams) params).postParams() : ((GetParams) params).getParams();
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder url = HttpUrl.get(params.getUrl()).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String value = String.valueOf(e.getValue());
            if (SIGN_KEYS.contains(e.getKey())) {
                builder.header(e.getKey(), value);
            } else if (post) {
                form.add(e.getKey(), value);
            } else {
                url.addQueryParameter(e.getKey(), value);
            }
        }
        builder.url(url.build());
        if (post) {
            builder.post(form.build());
        }
        return builder.build();
    }
}
