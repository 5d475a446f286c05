/*
 * Holds the decoded answer of the margin asset request in MarginApi: one DataBean per token held
 * in the margin account. Every amount stays a string, so callers parse it as a number before doing
 * arithmetic.
 */
package io.bhex.sdk.trade.margin.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class MarginAccountAssetResponse extends BaseResponse {
    /**
     * One entry per token. It stays null unless the answer sets it, so check it before iterating.
     */
    private List<DataBean> array;

    public List<DataBean> getArray() { return array; }
    public void setArray(List<DataBean> array) { this.array = array; }

    /**
     * One token's margin balance: free and locked amounts, a BTC value and a loan amount, each a
     * decimal string as the server sent it.
     */
    public static class DataBean {
        private String tokenId;
        private String tokenName;
        private String free;
        private String locked;
        private String btcValue;
        private String loanAmount;

        public String getTokenId() { return tokenId; }
        public void setTokenId(String tokenId) { this.tokenId = tokenId; }
        public String getTokenName() { return tokenName; }
        public void setTokenName(String tokenName) { this.tokenName = tokenName; }
        public String getFree() { return free; }
        public void setFree(String free) { this.free = free; }
        public String getLocked() { return locked; }
        public void setLocked(String locked) { this.locked = locked; }
        public String getBtcValue() { return btcValue; }
        public void setBtcValue(String btcValue) { this.btcValue = btcValue; }
        public String getLoanAmount() { return loanAmount; }
        public void setLoanAmount(String loanAmount) { this.loanAmount = loanAmount; }
    }
}
