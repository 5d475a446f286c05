/*
 * Holds what GET and POST requests share. The URL is fixed at construction from the SDK base URL
 * plus the path, subclasses put parameters into the sorted map, and requestTime is set and read by
 * whoever sends the request.
 */
package io.bhex.baselib.network.params;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import io.bhex.sdk.BhexSdk;

/**
 * What GET and POST requests share: the SDK's base URL + path, the parameters and the request time.
 */
public abstract class BaseParams implements IParams {
    private final String url;
    /**
     * TreeMap keeps keys sorted, so parameters come out in the same order on every call: adding
     * b=2 then a=1 yields a first, then b.
     */
    protected final Map<String, Object> params = new TreeMap<>();
    private long requestTime;

    protected BaseParams(String path) {
        // The base URL is read once here, so a later domain switch does not change params that are
        // already built.
        url = BhexSdk.getBaseUrl() + path;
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
            // Turns the checked exception into an unchecked one, with the bad URL as its message.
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
