package io.bhex.sdk.account.bean.enums;

/**
 * Error codes of the exchange API that the app acts on.
 */
public enum ERROR_CODE {
    NO_LOGIN("30000");

    private final String code;

    ERROR_CODE(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
