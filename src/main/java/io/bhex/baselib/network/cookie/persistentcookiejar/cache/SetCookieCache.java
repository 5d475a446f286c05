/*
 * Keys each cookie by name, domain and path in a LinkedHashMap. Adding a cookie with the same key
 * overwrites the old one in place, iteration follows first insertion, and the iterator's remove
 * works for PersistentCookieJar.
 */
package io.bhex.baselib.network.cookie.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * One cookie per name, domain and path: a newer one replaces the older.
 */
public class SetCookieCache implements CookieCache {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    @Override
    public void addAll(Collection<Cookie> list) {
        for (Cookie cookie : list) {
            cookies.put(cookie.name() + "|" + cookie.domain() + "|" + cookie.path(), cookie);
        }
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }
}
