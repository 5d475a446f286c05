package io.bhex.sdk.enums;

/**
 * Account kinds: type is the accountType code the server sends (1 wallet, 2 option, 3 futures,
 * 4 margin); requestParam is the name a request sends for it ("wallet", "option", ...).
 */
public enum ACCOUNT_TYPE {
    ASSET_WALLET(1, "wallet"),
    ASSET_OPTION(2, "option"),
    ASSET_FUTURES(3, "futures"),
    ASSET_MARGIN(4, "margin");

    private final int type;
    private final String requestParam;

    ACCOUNT_TYPE(int type, String requestParam) {
        this.type = type;
        this.requestParam = requestParam;
    }

    public int getType() {
        return type;
    }

    public String getRequestParam() {
        return requestParam;
    }
}
