/*
 * Reaches the cookie jar of the shared HttpUtils client, which must be a ClearableCookieJar or the
 * cast fails. It reads c_token from the cookies the jar would send to the SDK's base URL, or
 * clears the jar.
 */
package io.bhex.baselib.network.Utils;

import android.content.Context;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.cookie.persistentcookiejar.ClearableCookieJar;
import io.bhex.sdk.BhexSdk;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The cookies of HttpUtils' client: the c_token the server sets at sign-in, and sign-out.
 */
public class CookieUtils {
    private static final CookieUtils instance = new CookieUtils();

    public static CookieUtils getInstance() {
        return instance;
    }

    private ClearableCookieJar jar() {
        return (ClearableCookieJar) HttpUtils.getInstance().getHttpClient().cookieJar();
    }

    public String getCToken() {
        for (Cookie cookie : jar().loadForRequest(HttpUrl.get(BhexSdk.getBaseUrl()))) {
            if ("c_token".equals(cookie.name())) {
                return cookie.value();
            }
        }
        // Null when no cookie named c_token matches the base URL.
        return null;
    }

    public void clearCookies(Context context) {
        jar().clear();
    }
}
