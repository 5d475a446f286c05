package io.bhex.sdk;

/**
 * The paths of the exchange API (the server stand-in routes the same paths).
 */
public class Urls {
    public static final String LOGIN = "/api/user/login";
    public static final String USER_INFO = "/api/user/info";
    public static final String SHARE_CONFIG = "/api/config/share";
    public static final String INVITE_SHARE_INFO = "/api/invite/share_info";
}
