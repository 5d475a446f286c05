/*
 * The jar loads everything once at start, saves each response's lasting cookies, and removes
 * expired ones as it meets them.
 */
package io.bhex.baselib.network.cookie.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Where a PersistentCookieJar stores its lasting cookies.
 */
public interface CookiePersistor {
    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
