/*
 * Static connectivity and DNS queries, each resolved on demand with nothing cached.
 */
package io.bhex.baselib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;

import io.bhex.baselib.core.CApplication;

/**
 * The device's connection state and host lookups.
 */
public class NetworkUtils {

    public static boolean isAvaliable() {
        ConnectivityManager cm = (ConnectivityManager) CApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means no network at all; it is reported as unavailable, the same
        // as a network that exists but is not connected.
        return info != null && info.isConnected();
    }

    public static String getHostAddressByDomain(String domain) {
        try {
            // Blocking DNS lookup. Any failure, including an unknown host, yields an empty string.
            return InetAddress.getByName(domain).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
