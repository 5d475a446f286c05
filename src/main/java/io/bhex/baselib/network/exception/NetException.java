package io.bhex.baselib.network.exception;

/**
 * A request answered with an HTTP status HttpUtils does not parse.
 */
public class NetException extends Exception {

    public NetException(String code, String msg) {
        super(code + " " + msg);
    }
}
