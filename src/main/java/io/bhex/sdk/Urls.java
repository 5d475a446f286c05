package io.bhex.sdk;

/**
 * The paths of the exchange API (the server stand-in routes the same paths).
 */
public class Urls {
    public static final String LOGIN = "/api/user/login";
    public static final String USER_INFO = "/api/user/info";
    public static final String SHARE_CONFIG = "/api/config/share";
    public static final String INVITE_SHARE_INFO = "/api/invite/share_info";
    public static final String CONFIG = "/api/config/app";
    public static final String USER_LEVEL_INFO = "/api/user/level/info";
    public static final String OPEN_ORDERS = "/api/order/open_orders";
    public static final String POINT_CARD_BALANCE_LIST = "/api/point_card/balance_list";
}
