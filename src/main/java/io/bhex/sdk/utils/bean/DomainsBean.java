package io.bhex.sdk.utils.bean;

/**
 * The API domains the app may use.
 */
public class DomainsBean {

    public static class domain {
        /** host or host:port */
        public String domain;
    }
}
