package io.bhex.baselib.network.params;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import io.bhex.sdk.BhexSdk;

/**
 * A POST request: the SDK's base URL + path, its parameters go into a form body.
 */
public class PostParams implements IParams {
    private final String url;
    private final Map<String, Object> params = new TreeMap<>();
    private long requestTime;

    public PostParams(String path) {
        url = BhexSdk.getBaseUrl() + path;
    }

    public PostParams addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> postParams() {
        return params;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public URL getUrlObject() {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(url, e);
        }
    }

    @Override
    public void setRequestTime(long time) {
        requestTime = time;
    }

    @Override
    public long getRequestTime() {
        return requestTime;
    }
}
