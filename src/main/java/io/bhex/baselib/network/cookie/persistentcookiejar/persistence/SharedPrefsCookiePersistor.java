/*
 * Stores each cookie in the CookiePersistence preferences file under a domain, path and name key,
 * with the cookie's toString form as the value. Saving a cookie with the same key overwrites the
 * old entry. saveAll and removeAll batch their changes into one asynchronous apply.
 */
package io.bhex.baselib.network.cookie.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Stores cookies in SharedPreferences: key "domain|path|name", value the Set-Cookie text.
 */
public class SharedPrefsCookiePersistor implements CookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    private static String key(Cookie cookie) {
        // The domain comes first in the key because loadAll reads it back from there.
        return cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // The domain is the text before the first '|': key "h|/|c_token" gives h, and an http
            // URL is rebuilt from it for parsing.
            String domain = entry.getKey().substring(0, entry.getKey().indexOf('|'));
            Cookie cookie = Cookie.parse(HttpUrl.get("http://" + domain + "/"), String.valueOf(entry.getValue()));
            // Entries that Cookie.parse rejects are skipped but not deleted.
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.putString(key(cookie), cookie.toString());
        }
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.apply();
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }
}
