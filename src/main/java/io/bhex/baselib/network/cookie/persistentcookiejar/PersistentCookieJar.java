/*
 * Pairs a CookieCache that serves every request with a CookiePersistor that holds only the cookies
 * with an expiry. The constructor loads the stored cookies into the cache, so session cookies are
 * gone after the process ends. All three jar methods are synchronized because OkHttp may call them
 * from several threads.
 */
package io.bhex.baselib.network.cookie.persistentcookiejar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.bhex.baselib.network.cookie.persistentcookiejar.cache.CookieCache;
import io.bhex.baselib.network.cookie.persistentcookiejar.persistence.CookiePersistor;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in memory and stores the ones with an expiry date, so a sign-in outlives a restart.
 */
public class PersistentCookieJar implements ClearableCookieJar {
    private final CookieCache cache;
    private final CookiePersistor persistor;

    public PersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        persistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // Expired cookies are dropped from both cache and storage while reading, through the
            // iterator so the cache can change mid-loop; a live cookie for another host stays
            // cached but is not returned.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                expired.add(cookie);
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        persistor.removeAll(expired);
        return valid;
    }

    @Override
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }
}
