package io.bhex.baselib.network.cookie.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * A CookieJar that can forget its cookies.
 */
public interface ClearableCookieJar extends CookieJar {
    void clear();
}
