/*
 * One TLS factory is built at class load and needs no setup, whereas TrustKit's getInstance throws
 * until initializeWithNetworkSecurityConfiguration is called.
 */
package com.datatheorem.android.trustkit;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in for TrustKit (com.datatheorem.android.trustkit): the served 1.1.x needs androidx. This
 * app configures no pins, so every host gets the platform's default trust manager.
 */
public class TrustKit {
    private static final TrustKit instance = new TrustKit();
    private final X509TrustManager trustManager;
    private final SSLSocketFactory socketFactory;

    private TrustKit() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            socketFactory = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static TrustKit getInstance() {
        return instance;
    }

    public SSLSocketFactory getSSLSocketFactory(String host) {
        return socketFactory;
    }

    public X509TrustManager getTrustManager(String host) {
        return trustManager;
    }
}
