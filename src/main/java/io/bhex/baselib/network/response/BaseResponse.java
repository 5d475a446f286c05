package io.bhex.baselib.network.response;

/**
 * Base of every response: the server's error code and message (both empty on success).
 */
public class BaseResponse {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
