/*
 * Decoded answer of getMarginTokenConfig: a list of per-token settings. It holds one entry or
 * every token, depending on the tokenId that was sent.
 */
package io.bhex.sdk.trade.margin.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class MarginTokenConfigResponse extends BaseResponse {
    private List<MarginToken> array;

    public List<MarginToken> getArray() { return array; }
    public void setArray(List<MarginToken> array) { this.array = array; }

    public static class MarginToken {
        private String tokenId;
        /**
         * A decimal string. Callers parse it before comparing it with an amount a user typed for
         * RequestRepay.
         */
        private String repayMinQuantity;

        public String getTokenId() { return tokenId; }
        public void setTokenId(String tokenId) { this.tokenId = tokenId; }
        public String getRepayMinQuantity() { return repayMinQuantity; }
        public void setRepayMinQuantity(String repayMinQuantity) { this.repayMinQuantity = repayMinQuantity; }
    }
}
