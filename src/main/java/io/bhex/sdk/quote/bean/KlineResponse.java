package io.bhex.sdk.quote.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * K-line bars, oldest first, each [open time ms, open, high, low, close, volume].
 */
public class KlineResponse extends BaseResponse {
    private List<List<String>> data;

    public List<List<String>> getData() { return data; }
    public void setData(List<List<String>> data) { this.data = data; }
}
