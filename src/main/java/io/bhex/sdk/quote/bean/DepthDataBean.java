package io.bhex.sdk.quote.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Order book: a asks and b bids, each row [price, amount].
 */
public class DepthDataBean extends BaseResponse {
    private List<List<String>> a;
    private List<List<String>> b;

    public List<List<String>> getA() { return a; }
    public void setA(List<List<String>> a) { this.a = a; }
    public List<List<String>> getB() { return b; }
    public void setB(List<List<String>> b) { this.b = b; }
}
