package io.bhex.baselib.network.params;

/**
 * What HttpUtils reports about one finished request (BhexSdk.NetRequestNotity).
 */
public class UploadParam {
    public String request_url;
    public String remote_address;
    public String timestamp;
    public String cost;
    public String http_code;
    public String error_code;
    public String error_message;
    public String net;
    public boolean success;
}
