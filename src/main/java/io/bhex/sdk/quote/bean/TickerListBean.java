/*
 * Response carrying a list of 24h TickerBean entries; data stays null until set.
 */
package io.bhex.sdk.quote.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class TickerListBean extends BaseResponse {
    private List<TickerBean> data;

    public List<TickerBean> getData() { return data; }
    public void setData(List<TickerBean> data) { this.data = data; }
}
