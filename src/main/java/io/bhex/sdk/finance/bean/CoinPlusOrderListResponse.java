/*
 * Server answer holding the list of coin-plus orders, each one an OrderBean with public fields.
 */
package io.bhex.sdk.finance.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The user's coin-plus orders, newest first. type: 0 purchase, 1 redeem.
 */
public class CoinPlusOrderListResponse extends BaseResponse {
    private List<OrderBean> array;

    public List<OrderBean> getArray() { return array; }
    public void setArray(List<OrderBean> array) { this.array = array; }

    public static class OrderBean {
        public String productName;
        public int type;
        public String amount;
        public String token;
        /**
         * createdAt is a raw long; this class does not fix its unit.
         */
        public long createdAt;
    }
}
