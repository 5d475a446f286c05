/*
 * A process-wide singleton that sends OkHttp requests and delivers results to a ResponseListener
 * on the main thread. The constructor builds a default client with a disk cache, a persistent
 * cookie jar and a shared InterceptorWrapper. initSslPin later adds one certificate-pinned client
 * per configured host, and request picks a pinned client by the URL's base domain or falls back to
 * the default. Before each call, GET and POST parameter maps get a timestamp, an optional c_token
 * and an MD5 sig over the sorted pairs. Callbacks count transport failures per host to trigger a
 * domain switch, run the listener hooks, then report timing and codes to the SDK.
 */
package io.bhex.baselib.network;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.datatheorem.android.trustkit.TrustKit;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import io.bhex.baselib.cache.CacheControlInterceptor;
import io.bhex.baselib.core.CApplication;
import io.bhex.baselib.network.Utils.CookieUtils;
import io.bhex.baselib.network.cookie.persistentcookiejar.ClearableCookieJar;
import io.bhex.baselib.network.cookie.persistentcookiejar.PersistentCookieJar;
import io.bhex.baselib.network.cookie.persistentcookiejar.cache.SetCookieCache;
import io.bhex.baselib.network.cookie.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import io.bhex.baselib.network.exception.NetException;
import io.bhex.baselib.network.interceptor.Interceptor;
import io.bhex.baselib.network.interceptor.InterceptorWrapper;
import io.bhex.baselib.network.interceptor.ResponseInterceptor;
import io.bhex.baselib.network.interceptor.ResponseInterceptors;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.IParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.params.UploadParam;
import io.bhex.baselib.network.request.RequestFactory;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.network.response.ResponseListener;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.NetworkUtils;
import io.bhex.sdk.BhexSdk;
import io.bhex.sdk.config.domain.BackupDomainManager;
import io.bhex.sdk.utils.bean.DomainsBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static HttpUtils _instance;

    /**
     * In seconds; read and write timeouts use DEFAULT_TIME_OUT instead.
     */
    private static final int DEFAULT_CONNECT_TIME_OUT = 5;
    private static final int DEFAULT_TIME_OUT = 10;
    private OkHttpClient DEFAULT_CLIENT;
    /**
     * Keyed by host with any port removed; stays null until initSslPin runs, and request reads
     * null as "use the default client for everything".
     */
    private HashMap<String, OkHttpClient> SSL_PIN_CLIENT_MAP = null;
    /**
     * Set on each client's dispatcher, capping concurrent calls to one host at 10.
     */
    private int MAX_PRE_HOST_COUNT = 10;
    /**
     * Bound to the main looper; every listener callback is posted through it.
     */
    private Handler uiHandler;

    public static final MediaType JSONTYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Added to every client built here, so interceptors registered through it apply to default and
     * pinned clients alike.
     */
    private InterceptorWrapper interceptorWrapper;
    /**
     * Rewrites the body string in request before the listener parses it.
     */
    private ResponseInterceptors responseInterceptors;

    /**
     * Shared by all clients and persisted via SharedPreferences, so cookies survive restarts and
     * are sent by pinned and default clients alike.
     */
    ClearableCookieJar cookieJar =
            new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(CApplication.getInstance()));

    public static HttpUtils getInstance() {
        if (_instance == null)
            _instance = new HttpUtils();
        return _instance;
    }

    private HttpUtils() {

        File file = null;
        try {
            // Uses the external cache dir when external storage exists, otherwise internal; any
            // exception also falls back to internal, in both cases under a "network" subfolder.
            if (Environment.getExternalStorageDirectory().exists())
                file = new File(CApplication.getInstance().getExternalCacheDir(), "network");
            else
                file = new File(CApplication.getInstance().getCacheDir(), "network");
        } catch (Exception e) {
            file = new File(CApplication.getInstance().getCacheDir(), "network");

        }
        if (!file.exists())
            file.mkdir();

        // 50 MB HTTP cache (52,428,800 bytes).
        Cache cache = new Cache(file, 1024 * 1024 * 50);
        interceptorWrapper = new InterceptorWrapper();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added: cache control first, then the wrapper.
        builder
                .connectTimeout(DEFAULT_CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .cache(cache).addInterceptor(new CacheControlInterceptor(file.getAbsolutePath())).addInterceptor(interceptorWrapper);
        // Stetho network inspection only in debuggable builds; the event listener factory is set
        // in every build.
        if (DebugLog.isDebuggable()) {
            builder.eventListenerFactory(HttpEventListener.FACTORY);
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        builder.eventListenerFactory(HttpEventListener.FACTORY);
        DEFAULT_CLIENT = builder.build();
        DEFAULT_CLIENT.dispatcher().setMaxRequestsPerHost(MAX_PRE_HOST_COUNT);

        uiHandler = new Handler(Looper.getMainLooper());
        responseInterceptors = new ResponseInterceptors();
    }

    public OkHttpClient getHttpClient() {
        return DEFAULT_CLIENT;
    }

    public void initSslPin(List<DomainsBean.domain> domainTemps) {


        if (SSL_PIN_CLIENT_MAP == null) {
            SSL_PIN_CLIENT_MAP = new HashMap<>();
        }

        // The port is cut off, so "api.example.com:8443" is keyed as "api.example.com".
        for (DomainsBean.domain domain : domainTemps) {
            String host;
            if (domain.domain.contains(":")) {
                String domainTemp[] = domain.domain.split(":");
                host = domainTemp[0];

            } else {
                host = domain.domain;
            }

            // Hosts that already have a client are skipped, so calling again with an overlapping
            // list only adds the new hosts.
            if (SSL_PIN_CLIENT_MAP.get(host) != null) continue;
            // Each pinned host gets its own cache directory named after it, e.g.
            // "api.example.com.cache".
            String cacheFileName = host+".cache";

            File cacheFile = null;
            try {
                if (Environment.getExternalStorageDirectory().exists())
                    cacheFile = new File(CApplication.getInstance().getExternalCacheDir(), cacheFileName);
                else
                    cacheFile = new File(CApplication.getInstance().getCacheDir(), cacheFileName);
            } catch (Exception e) {
                cacheFile = new File(CApplication.getInstance().getCacheDir(), cacheFileName);

            }

            DebugLog.d("HttpUtils", "cacheFile==2:"+ cacheFile.getAbsolutePath());
            Cache cache = new Cache(cacheFile, 1024 * 1024 * 50);

            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            // Same settings as the default client, sharing its cookie jar and interceptor wrapper;
            // only the cache and TLS setup differ.
            httpClientBuilder
                    .connectTimeout(DEFAULT_CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                    .cookieJar(cookieJar)
                    .cache(cache).addInterceptor(new CacheControlInterceptor(cacheFile.getAbsolutePath())).addInterceptor(interceptorWrapper);
            if (DebugLog.isDebuggable()) {
                httpClientBuilder.eventListenerFactory(HttpEventListener.FACTORY);
                httpClientBuilder.addNetworkInterceptor(new StethoInterceptor());
            }
            httpClientBuilder.eventListenerFactory(HttpEventListener.FACTORY);
            // TrustKit supplies the socket factory and trust manager for this host, so handshakes
            // are checked against its pin configuration for that host.
            httpClientBuilder.sslSocketFactory(TrustKit.getInstance().getSSLSocketFactory(host), TrustKit.getInstance().getTrustManager(host));
            OkHttpClient pinClient = httpClientBuilder.build();
            pinClient.dispatcher().setMaxRequestsPerHost(MAX_PRE_HOST_COUNT);
            SSL_PIN_CLIENT_MAP.put(host, pinClient);
        }
    }


    public void setHttpDns(Dns dns) {
    }

    @Deprecated
    public void addInterceptor(ResponseInterceptor interceptor) {
        // Registers a body-string rewriter that request applies before parsing.
        responseInterceptors.add(interceptor);
    }

    @Deprecated
    public boolean removeInterceptor(ResponseInterceptor interceptor) {
        return responseInterceptors.remove(interceptor);
    }

    public void addInterceptor(Interceptor interceptor) {
        // Goes into the shared wrapper, so it affects default and pinned clients.
        interceptorWrapper.addInterceptor(interceptor);
    }

    public void removeInterceptor(Interceptor interceptor) {
        interceptorWrapper.removeInterceptor(interceptor);
    }

    public void cancelByTag(final Object tag) {
        // Searches only the default client's calls; requests sent through a pinned client need the
        // two-argument overload.
        cancelByTag(DEFAULT_CLIENT, tag);
    }


    public void cancelByTag(OkHttpClient httpClient, final Object tag) {
        if (tag == null) return;
        // Running and queued calls are copied into one list first; an exception from any call,
        // such as one whose request has no tag, is logged and ends the loop early.
        List<Call> calls = new ArrayList<>(httpClient.dispatcher().runningCalls());
        calls.addAll(httpClient.dispatcher().queuedCalls());
        try {
            for (Call call : calls) {
                if (call.request().tag().equals(tag)) {

                    call.cancel();
                }
            }
        } catch (Exception e) {
            DebugLog.e(e);
        }
    }

    /**
     * Keeps the last two dot-separated labels: "api.sub.example.com" gives "example.com", while
     * "example.com" or "localhost" come back unchanged. It is the key for pinned-client lookup.
     */
    private String GetBaseDomain(String domain) {

        String[] tempArr = domain.split("\\.");
        int partCount = tempArr.length;
        String res = "";
        if (partCount >= 3) {
            res = tempArr[partCount - 2] + "." + tempArr[partCount - 1];
        } else {
            res = domain;
        }
        return res;

    }

    public <T> void request(final IParams params, final Class<T> responseClazz, final ResponseListener<T> listener) {
        // An empty URL returns silently, with no listener callback at all.
        if (TextUtils.isEmpty(params.getUrl())) return;
        if (SSL_PIN_CLIENT_MAP == null) {
            request(DEFAULT_CLIENT, params, responseClazz, listener);
        } else {

            // The lookup uses the base domain, so a pinned client is chosen only when initSslPin
            // registered exactly that two-label name.
            String pindomain = GetBaseDomain(params.getUrlObject().getHost());

            OkHttpClient pinOkhttpClient = SSL_PIN_CLIENT_MAP.get(pindomain);
            if (pinOkhttpClient != null) {
                request(pinOkhttpClient, params, responseClazz, listener);
            } else {
                request(DEFAULT_CLIENT, params, responseClazz, listener);
            }

        }

    }

    public <T> void request(final IParams params, final Class<T> responseClazz, final ResponseListener<T> listener, String bodyjson) {

        // Same client choice as the three-argument request, but without the empty-URL check.
        OkHttpClient pinOkhttpClient = SSL_PIN_CLIENT_MAP == null ? null : SSL_PIN_CLIENT_MAP.get(GetBaseDomain(params.getUrlObject().getHost()));
        request(pinOkhttpClient != null ? pinOkhttpClient : DEFAULT_CLIENT, params, responseClazz, listener, bodyjson);

    }


    public <T> void request(final OkHttpClient httpClient, final IParams params, final Class<T> responseClazz, final ResponseListener<T> listener, String bodyjson) {
        DebugLog.e("http request:", "url:" + params.getUrl());
        // Start time; both upload reports derive cost from it.
        if (params != null) {
            params.setRequestTime(System.currentTimeMillis());
        }
        if (listener != null) {
            // Posted before the call is enqueued, and main-looper messages run in order, so
            // onBefore precedes every later callback.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBefore();
                }
            });
        }

        Callback httpCallback = new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls this for I/O failures and cancellations, not for HTTP error codes;
                // the host is counted only if BackupDomainManager lists it as a current domain.
                String domain = call.request().url().host();

                DebugLog.e("DOMAIN SWITCH", domain + " 当前域名请求失败统计");
                if (!TextUtils.isEmpty(domain) && BackupDomainManager.getInstance().isOwnCurrentDomains(domain)) {
                    BackupDomainManager.getInstance().countHostFailed(domain);

                    // The switch fires when the reported count equals 3, not when it is above 3.
                    if (BackupDomainManager.getInstance().getHostFailedCount(domain) == 3) {
                        BackupDomainManager.getInstance().switchDomain();
                    }
                }

                // Without a listener the failure is still counted but nothing is delivered.
                if (listener == null) {
                    return;
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Order on failure: onFinish, onError, the SDK error notice with an empty
                        // code, then onAfter; an exception in any step is swallowed and skips the
                        // rest.
                        try {
                            listener.onFinish();
                            listener.onError(e);
                            if (params != null) {
                                BhexSdk.ResponseErrorNotity(params.getUrl(), "");

                            }
                            listener.onAfter();
                        } catch (Exception e1) {
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String domain = call.request().url().host();
                // Any HTTP response, even an error code, resets the host's failure count.
                BackupDomainManager.getInstance().clearCountHostFailed(domain);


                if (listener == null) {
                    return;
                }


                final int code = response.code();

                response.headers();
                // Read here, off the main thread, because the posted report below includes it.
                final String error_code = response.header("Error_code");


                // Codes outside 2xx, 400 and 500 end as a NetException carrying the code as text;
                // the body is never read.
                if (!isSuccess(code)) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish();
                            listener.onError(new NetException(response.code() + "", ""));

                            if (response != null && params != null) {
                                // Reports the failure twice: as an error notice with the code, and
                                // as an upload record with success false and an empty message.
                                BhexSdk.ResponseErrorNotity(params.getUrl(), String.valueOf(response.code()));
                                UploadParam uploadParam = new UploadParam();
                                uploadParam.request_url = params.getUrl();
                                String domain = response.request().url().host();
                                if (!TextUtils.isEmpty(domain)) {
                                    uploadParam.remote_address = NetworkUtils.getHostAddressByDomain(domain);
                                }
                                uploadParam.timestamp = String.valueOf(params.getRequestTime());
                                uploadParam.cost = String.valueOf(System.currentTimeMillis() - params.getRequestTime());
                                uploadParam.http_code = String.valueOf(response.code());
                                uploadParam.error_code = error_code;
                                uploadParam.error_message = "";
                                uploadParam.net = BhexSdk.netType;
                                uploadParam.success = false;
                                BhexSdk.NetRequestNotity(uploadParam);
                            }

                            listener.onAfter();
                        }
                    });
                    return;
                }

                // 特殊处理下返回结果
                final String responseBody;
                final T result;
                try {
                    // string() reads the whole body; response interceptors may rewrite it before
                    // parsing, and any exception here means onSuccess never runs.
                    responseBody = responseInterceptors.intercept(response.body().string());

                    // The listener receives the UI handler and the possibly rewritten text and
                    // returns the typed result.
                    result = listener.parserResponse(uiHandler, responseBody, responseClazz);
                } catch (final Exception e) {
                    // A body that breaks off or does not parse ends the request as an error.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish();
                            listener.onError(e);
                            listener.onAfter();
                        }
                    });
                    return;
                }


                BaseResponse baseResponse = null;

                try {
                    // Parsed a second time only for the report; a body that is not a BaseResponse
                    // leaves the error fields unset.
                    baseResponse = JSON.parseObject(responseBody, BaseResponse.class);
                } catch (Exception e) {

                }
                final BaseResponse finalNetRequestResult = baseResponse;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs for 400 and 500 as well, since isSuccess accepts them; the upload
                        // record is sent after onAfter.
                        listener.onFinish();
                        listener.onSuccess(result);
                        listener.onAfter();
                        UploadParam uploadParam = new UploadParam();
                        uploadParam.request_url = params.getUrl();
                        String domain = response.request().url().host();
                        if (!TextUtils.isEmpty(domain)) {
                            uploadParam.remote_address = NetworkUtils.getHostAddressByDomain(domain);
                        }
                        uploadParam.timestamp = String.valueOf(params.getRequestTime());
                        uploadParam.cost = String.valueOf(System.currentTimeMillis() - params.getRequestTime());
                        uploadParam.http_code = String.valueOf(response.code());
                        if (finalNetRequestResult != null) {
                            uploadParam.error_code = finalNetRequestResult.getCode();
                            uploadParam.error_message = finalNetRequestResult.getMsg();
                        }
                        uploadParam.net = BhexSdk.netType;
                        // A 400 or 500 response goes through onSuccess but is reported with
                        // success false; e.g. 200 gives true, 500 gives false.
                        uploadParam.success = !(response.code() == 400 || response.code() == 500);
                        BhexSdk.NetRequestNotity(uploadParam);
                    }
                });
            }
        };


        // sig writes time, c_token and sig into the map returned by postParams or getParams before
        // RequestFactory builds the request from params.
        if (params instanceof PostParams) {
            sig(((PostParams) params).postParams());
        } else if (params instanceof GetParams) {
            sig(((GetParams) params).getParams());
        }


        Request request = RequestFactory.createRequest(params);

        // A non-empty JSON string replaces whatever body the factory built and forces POST with
        // application/json.
        if (!TextUtils.isEmpty(bodyjson)) {
            RequestBody requestBody = RequestBody.create(JSONTYPE, bodyjson);
            Request.Builder requestBuilder = request.newBuilder();
            request = requestBuilder.post(requestBody).build();
        }

        // Asynchronous: returns at once; callbacks arrive on an OkHttp thread and are re-posted to
        // the main thread.
        httpClient.newCall(request).enqueue(httpCallback);
    }

    public <T> void request(final OkHttpClient httpClient, final IParams params, final Class<T> responseClazz, final ResponseListener<T> listener) {
        request(httpClient, params, responseClazz, listener, null);
    }

    private boolean checkExist(OkHttpClient httpClient, IParams params) {
        List<Call> calls = new ArrayList<>(httpClient.dispatcher().runningCalls());
        calls.addAll(httpClient.dispatcher().queuedCalls());
        for (Call call : calls) {
            if (call.request().url().equals(params.getUrl())) {
                if (!call.isCanceled()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void sig(Map<String, Object> params) {

        if (params != null) {
            // Overwrites any earlier time and, when a token exists, adds c_token; both become part
            // of the signed string.
            params.put("time", String.valueOf(System.currentTimeMillis()));

            if (!TextUtils.isEmpty(CookieUtils.getInstance().getCToken())) {
                params.put("c_token", CookieUtils.getInstance().getCToken());
            }
        }

        // Drops a stale sig so it is not hashed into the new one.
        params.remove("sig");

        List<String> keys = new ArrayList<String>();

        for (Map.Entry entry : params.entrySet()) {
            keys.add((String) entry.getKey());
        }

        StringBuilder sb = new StringBuilder();
        // Keys sort in String order (uppercase before lowercase) and pairs join with no separator,
        // e.g. {b=2, a=1, time=100} gives "a=1b=2time=100".
        Collections.sort(keys);
        for (String key : keys) {
            sb.append(key);
            sb.append('=');
            // String.valueOf turns a null value into the text "null", which is what gets signed.
            sb.append(defaultString(String.valueOf(params.get(key))));
        }

        // The hash of the joined pairs is stored back under "sig" for the request.
        params.put("sig", Encode.encodeMD5(sb.toString(), CApplication.getInstance()));
    }

    public static String defaultString(String str) {
        return str == null ? "" : str;
    }


    /**
     * 2xx plus 400 and 500 count as deliverable; only those bodies are read and parsed.
     */
    private boolean isSuccess(int code) {
        if ((code >= 200 && code < 300) || code == 400 || code == 500) {
            return true;
        }

        return false;
    }
}
