package io.bhex.baselib.network.params;

import java.net.URL;

/**
 * A request HttpUtils sends: its full URL and when it was sent.
 */
public interface IParams {
    String getUrl();

    URL getUrlObject();

    void setRequestTime(long time);

    long getRequestTime();
}
