/*
 * Answer of TradeApi.RequestOpenOrder, holding open orders as OrderBean rows.
 */
package io.bhex.sdk.trade.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class OpenOrderResponse extends BaseResponse {
    private List<OrderBean> array;

    public List<OrderBean> getArray() { return array; }
    public void setArray(List<OrderBean> array) { this.array = array; }
}
