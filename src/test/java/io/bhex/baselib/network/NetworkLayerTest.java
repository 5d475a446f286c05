/*
 * Robolectric tests of the app's HTTP layer, HttpUtils and LoginApi, run against the
 * ExchangeServer that TestEnv.reset seeds and TestEnv.login signs in to. Requests are sent with
 * listener callbacks, and the captured results are checked after TestEnv.await. Interceptors added
 * to the shared HttpUtils instance alter requests or responses; they are removed in finally so
 * that later tests see the plain client. The cases cover the server's signature check, a request
 * with a JSON body, an unparsable reply, a lost session, and a GET answered from cache while
 * offline.
 */
package io.bhex.baselib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.Consumer;

import io.bhex.app.TestEnv;
import io.bhex.baselib.network.Utils.CookieUtils;
import io.bhex.baselib.network.interceptor.Interceptor;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.exchange.ExchangeServer;
import io.bhex.sdk.account.EventLogin;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.bean.UserInfoBean;
import okhttp3.Cache;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    /**
     * The running test server; the tests change its state or drop its sessions to steer what the
     * app receives.
     */
    private ExchangeServer server;

    @Before
    public void setUp() {
        server = TestEnv.reset();
        TestEnv.login();
    }

    /**
     * Sends one request through the given call, with a listener that keeps the bean passed to
     * onSuccess; the one-element array lets the anonymous class store it. Returns null when
     * onSuccess never ran, as when the request ended in onError.
     */
    private static UserInfoBean answer(Consumer<SimpleResponseListener<UserInfoBean>> request) {
        final UserInfoBean[] answer = new UserInfoBean[1];
        request.accept(new SimpleResponseListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean response) {
                answer[0] = response;
            }
        });
        // The result is read only after await, once the callback has had its chance to run.
        TestEnv.await();
        return answer[0];
    }

    private static UserInfoBean userInfo() {
        return answer(LoginApi::GetUserInfo);
    }

    @Test
    public void signedRequestReachesServerAndAlteredOneIsRefused() {
        // "10001" is the seeded user's id, so the signed request was accepted.
        assertEquals("10001", userInfo().getUserId());

        // changes a signed field after HttpUtils signed the request
        Interceptor alter = new Interceptor() {
            @Override
            public Response intercept(Response response, okhttp3.Interceptor.Chain chain) throws IOException {
                return response;
            }

            @Override
            public Request intercept(Request origin, okhttp3.Interceptor.Chain chain) {
                // Runs after HttpUtils has signed, so the server's MD5 over the sorted parameters,
                // which include time, no longer matches sig.
                return origin.newBuilder().header("time", "1").build();
            }
        };
        // Until removed in finally, the interceptor applies to every request on the shared client.
        HttpUtils.getInstance().addInterceptor(alter);
        try {
            // The server checks the signature before anything else, so even a login with the right
            // credentials is refused with 30001, its bad-signature code. The test expects that
            // error body to arrive through onSuccess as a bean with no user id.
            UserInfoBean refused = answer(l -> LoginApi.login(TestEnv.seedUser().getString("account"), TestEnv.seedUser().getString("password"), l));
            assertEquals("30001", refused.getCode());
            assertNull(refused.getUserId());
        } finally {
            HttpUtils.getInstance().removeInterceptor(alter);
        }
    }

    /** Records how a request ended. */
    static class Ending extends SimpleResponseListener<UserInfoBean> {
        /**
         * Stays null unless onError ran.
         */
        Throwable error;
        /**
         * Counts onAfter calls; the tests expect exactly one per request, whether it succeeded or
         * failed.
         */
        int after;

        @Override
        public void onError(Throwable error) {
            this.error = error;
        }

        @Override
        public void onAfter() {
            after++;
        }
    }

    @Test
    public void aJsonBodyRequestGoesThroughThePinnedClientOfItsHost() {
        // The default client's cache counts each request sent through that client, so an unchanged
        // count shows the JSON-body request went through another client.
        Cache unpinned = HttpUtils.getInstance().getHttpClient().cache();
        int before = unpinned.requestCount();
        Ending ending = new Ending();
        // The trailing "{}" is passed as the request's JSON body.
        HttpUtils.getInstance().request(new GetParams(Urls.USER_INFO), UserInfoBean.class, ending, "{}");
        TestEnv.await();
        // onAfter ran once, so the request did end.
        assertEquals(1, ending.after);
        assertEquals(before, unpinned.requestCount());
    }

    @Test
    public void aBodyThatDoesNotParseEndsTheRequestWithAnError() {
        Interceptor garble = new Interceptor() {
            @Override
            public Response intercept(Response response, okhttp3.Interceptor.Chain chain) {
                // Keeps the content type but cuts the body to unfinished JSON, so parsing it into
                // UserInfoBean fails.
                return response.newBuilder().body(ResponseBody.create(response.body().contentType(), "{\"userId\":")).build();
            }

            @Override
            public Request intercept(Request origin, okhttp3.Interceptor.Chain chain) {
                return origin;
            }
        };
        HttpUtils.getInstance().addInterceptor(garble);
        Ending ending = new Ending();
        try {
            LoginApi.GetUserInfo(ending);
            TestEnv.await();
        } finally {
            HttpUtils.getInstance().removeInterceptor(garble);
        }
        // An unparsable body ends in onError, and onAfter still runs exactly once.
        assertNotNull(ending.error);
        assertEquals(1, ending.after);
    }

    public static class LoginEvents {
        /**
         * Counts the EventLogin events received while the object is registered on the default bus.
         */
        int count;

        @Subscribe
        public void onEvent(EventLogin event) {
            count++;
        }
    }

    @Test
    public void noLoginAnswerSignsOutAndPostsEventLogin() {
        LoginEvents events = new LoginEvents();
        // Registered before the call and unregistered in finally, so no subscriber is left on the
        // global bus for later tests.
        EventBus.getDefault().register(events);
        server.reset(); // the server forgets the session
        try {
            // The request's cookie now names no session, so the login-only route answers code
            // 30000 with the message "Please sign in".
            userInfo();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // The app posts one EventLogin, marks the user signed out, drops the c_token, and toasts
        // the server's message.
        assertEquals(1, events.count);
        assertFalse(UserInfo.isLogin());
        assertNull(CookieUtils.getInstance().getCToken());
        assertEquals("Please sign in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineGetIsAnsweredFromCache() {
        // The seeded margin flag is on; server.user returns the live state row, so the put below
        // changes what later answers hold.
        assertTrue(userInfo().isOpenMargin());
        server.user("10001").put("openMargin", false);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the request still gets the earlier true answer, so it came from
        // the cache.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(userInfo().isOpenMargin());

        // Back online, the request reaches the server and sees the changed flag.
        shadowOf(cm).setActiveNetworkInfo(online);
        assertFalse(userInfo().isOpenMargin());
    }
}
