/*
 * Static holder for the SDK's setup. init keeps the application context and hands the host:port to
 * BackupDomainManager. getBaseUrl asks that manager for the current domain on every call, so
 * params built after a domain change use the new one. The two notify methods only log.
 */
package io.bhex.sdk;

import android.content.Context;

import io.bhex.baselib.network.params.UploadParam;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.config.domain.BackupDomainManager;

/**
 * Entry of the SDK: the app context and the API's host:port (base URL "http://" + domain).
 */
public class BhexSdk {
    private static Context context;
    public static String netType = "";

    public static void init(Context ctx, String domain) {
        // Stores the application context rather than the passed one, so this static field never
        // holds an Activity.
        context = ctx.getApplicationContext();
        setDomain(domain);
    }

    public static void setDomain(String hostPort) {
        BackupDomainManager.getInstance().setDomains(hostPort);
    }

    public static String getBaseUrl() {
        // The scheme is fixed to http, so the domain should carry only host and port.
        return "http://" + BackupDomainManager.getInstance().getCurrentDomain();
    }

    public static Context getContext() {
        return context;
    }

    public static void NetRequestNotity(UploadParam param) {
        DebugLog.d("BhexSdk", param.request_url + " " + param.http_code + " " + param.cost + "ms");
    }

    public static void ResponseErrorNotity(String url, String httpCode) {
        DebugLog.e("BhexSdk", url + " failed " + httpCode);
    }
}
