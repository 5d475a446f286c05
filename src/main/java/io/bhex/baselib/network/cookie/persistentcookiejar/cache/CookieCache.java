package io.bhex.baselib.network.cookie.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * The in-memory cookies of a PersistentCookieJar.
 */
public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);

    void clear();
}
