package io.bhex.app;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.Utils.CookieUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.exchange.ExchangeServer;
import io.bhex.sdk.BhexSdk;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import okhttp3.OkHttpClient;

/**
 * Shared test helper: the in-process exchange server, sign-in, and waiting for network calls.
 * Call server() or reset() in @Before (the Application points the SDK at its default domain).
 */
public class TestEnv {
    private static ExchangeServer server;

    /** The server (started once per JVM on a free port); points the SDK at it. */
    public static ExchangeServer server() {
        if (server == null) server = ExchangeServer.start(0);
        BhexSdk.setDomain("localhost:" + server.port());
        return server;
    }

    /** server() with fresh seed state, no sessions and nobody signed in on the app side. */
    public static ExchangeServer reset() {
        server().reset();
        logout();
        return server;
    }

    /** The first seeded user (account, password, userId...). */
    public static JSONObject seedUser() {
        return server().state.getJSONArray("users").getJSONObject(0);
    }

    /** Signs the seeded user in through LoginApi and saves the user as LoginActivity does. */
    public static void login() {
        LoginApi.login(seedUser().getString("account"), seedUser().getString("password"), new SimpleResponseListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean response) {
                if (CodeUtils.isSuccess(response)) UserManager.getInstance().saveUserInfo(response);
            }
        });
        await();
        if (!UserInfo.isLogin()) throw new AssertionError("sign-in failed");
    }

    public static void logout() {
        UserManager.getInstance().clearUserInfo();
        CookieUtils.getInstance().clearCookies(RuntimeEnvironment.getApplication());
    }

    /** Waits until no call is running or queued, idles the main looper, again until stable (10 s at most). */
    public static void await() {
        long end = System.currentTimeMillis() + 10000;
        do {
            while (busy()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("network calls still running");
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            ShadowLooper.idleMainLooper();
        } while (busy());
    }

    @SuppressWarnings("unchecked")
    private static boolean busy() {
        List<OkHttpClient> clients = new ArrayList<>();
        clients.add(HttpUtils.getInstance().getHttpClient());
        try {
            Field pins = HttpUtils.class.getDeclaredField("SSL_PIN_CLIENT_MAP");
            pins.setAccessible(true);
            Map<String, OkHttpClient> map = (Map<String, OkHttpClient>) pins.get(HttpUtils.getInstance());
            if (map != null) clients.addAll(map.values());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (OkHttpClient client : clients) {
            if (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0) return true;
        }
        return false;
    }
}
