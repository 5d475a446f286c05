/*
 * Path constants that callers pass to GetParams or PostParams; the BaseParams constructor prefixes
 * each with BhexSdk.getBaseUrl(). Every path starts with a slash, so the base URL must not end in
 * one or the result has a double slash. The constants are grouped loosely by area: user, quote,
 * asset, margin, option, finance and config.
 */
package io.bhex.sdk;

/**
 * The paths of the exchange API (the server stand-in routes the same paths).
 */
public class Urls {
    /**
     * LoginApi.login posts account and password here as a form body.
     */
    public static final String LOGIN = "/api/user/login";
    /**
     * LoginApi.GetUserInfo reads this with a GET into a UserInfoBean.
     */
    public static final String USER_INFO = "/api/user/info";
    public static final String RATES = "/api/quote/rates";
    public static final String OPTION_SYMBOLS = "/api/quote/option/symbols";
    public static final String ASSET_ALL = "/api/asset/all";
    public static final String ASSET_BALANCES = "/api/asset/balances";
    public static final String ASSET_TOKEN = "/api/asset/token";
    public static final String ASSET_WITHDRAW_QUOTA = "/api/asset/withdraw/quota";
    public static final String FUTURES_ASSET = "/api/futures/asset";
    public static final String OPTION_ASSET = "/api/option/asset";
    public static final String OPTION_HOLD_ORDERS = "/api/option/hold_orders";
    public static final String COINPLUS_ASSET = "/api/finance/asset";
    public static final String MARGIN_ASSET = "/api/margin/asset";
    public static final String MARGIN_ALL_POSITION = "/api/margin/all_position";
    public static final String TOKENS = "/api/asset/tokens";
    public static final String ADDRESS_LIST = "/api/asset/address/list";
    public static final String ADDRESS_DELETE = "/api/asset/address/delete";
    public static final String SHARE_CONFIG = "/api/config/share";
    public static final String INVITE_SHARE_INFO = "/api/invite/share_info";
    public static final String CONFIG = "/api/config/app";
    /**
     * AccountInfoApi.GetUserLevelInfo sends a plain GET here, with no parameters.
     */
    public static final String USER_LEVEL_INFO = "/api/user/level/info";
    public static final String OPEN_ORDERS = "/api/order/open_orders";
    public static final String POINT_CARD_BALANCE_LIST = "/api/point_card/balance_list";
    public static final String TOKEN_LIST = "/api/basic/tokens";
    /**
     * AccountInfoApi.getAccountList reads this with a GET into a SubAccountListResponse.
     */
    public static final String ACCOUNT_LIST = "/api/account/list";
    /**
     * Queried with tokenId, accountType and accountIndex in the URL query string.
     */
    public static final String ASSET_TRANSFERABLE = "/api/asset/transferable";
    /**
     * Posted as a form carrying tokenId, quantity, fromType, fromIndex, toType and toIndex.
     */
    public static final String ASSET_TRANSFER = "/api/asset/transfer";
    public static final String MARGIN_TOKEN_CONFIG = "/api/margin/token/config";
    public static final String MARGIN_AVAIL_WITHDRAW = "/api/margin/avail_withdraw";
    public static final String FINANCE_LIST = "/api/finance/product/list";
    public static final String COIN_PLUS_ORDERS = "/api/finance/order/list";
    public static final String MARGIN_LOAN_ORDERS = "/api/margin/loan/orders";
    public static final String MARGIN_REPAY = "/api/margin/repay";
    public static final String MARGIN_REPAY_ALL = "/api/margin/repay/all";
    public static final String QUOTE_KLINE = "/api/quote/klines";
    public static final String QUOTE_DEPTH = "/api/quote/depth";
    public static final String QUOTE_TICKER = "/api/quote/ticker";
    public static final String QUOTE_TRADES = "/api/quote/trades";
    public static final String QUOTE_TOKEN_INTRODUCTION = "/api/quote/token";
    public static final String FAVORITE_LIST = "/api/user/favorite/list";
    public static final String FAVORITE_ADD = "/api/user/favorite/create";
    public static final String FAVORITE_CANCEL = "/api/user/favorite/cancel";
    public static final String MARGIN_SYMBOLS = "/api/quote/margin/symbols";
    public static final String FAVORITE_SORT = "/api/user/favorite/sort";
}
