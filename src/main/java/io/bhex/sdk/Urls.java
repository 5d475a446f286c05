package io.bhex.sdk;

/**
 * The paths of the exchange API (the server stand-in routes the same paths).
 */
public class Urls {
    public static final String LOGIN = "/api/user/login";
    public static final String USER_INFO = "/api/user/info";
    public static final String SHARE_CONFIG = "/api/config/share";
    public static final String QUOTE_KLINE = "/api/quote/klines";
    public static final String QUOTE_DEPTH = "/api/quote/depth";
    public static final String QUOTE_TICKER = "/api/quote/ticker";
    public static final String QUOTE_TRADES = "/api/quote/trades";
    public static final String QUOTE_TOKEN_INTRODUCTION = "/api/quote/token";
    public static final String FAVORITE_LIST = "/api/user/favorite/list";
    public static final String FAVORITE_ADD = "/api/user/favorite/create";
    public static final String FAVORITE_CANCEL = "/api/user/favorite/cancel";
}
