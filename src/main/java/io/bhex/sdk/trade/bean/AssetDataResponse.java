/*
 * Answer of AssetApi.RequestTokenIdAsset: one token's balance rows as ArrayBean, with amounts as
 * strings.
 */
package io.bhex.sdk.trade.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class AssetDataResponse extends BaseResponse {
    private List<ArrayBean> array;

    public List<ArrayBean> getArray() { return array; }
    public void setArray(List<ArrayBean> array) { this.array = array; }

    public static class ArrayBean {
        private String tokenId;
        private String tokenName;
        /**
         * total, free and locked are separate strings, and nothing here checks that total equals
         * free plus locked.
         */
        private String total;
        private String free;
        private String locked;
        /**
         * Strings, null when absent, so callers must check for null and parse them first.
         */
        private String btcValue;

        public String getTokenId() { return tokenId; }
        public void setTokenId(String tokenId) { this.tokenId = tokenId; }
        public String getTokenName() { return tokenName; }
        public void setTokenName(String tokenName) { this.tokenName = tokenName; }
        public String getTotal() { return total; }
        public void setTotal(String total) { this.total = total; }
        public String getFree() { return free; }
        public void setFree(String free) { this.free = free; }
        public String getLocked() { return locked; }
        public void setLocked(String locked) { this.locked = locked; }
        public String getBtcValue() { return btcValue; }
        public void setBtcValue(String btcValue) { this.btcValue = btcValue; }

        /**
         * Declared after the accessors but bound like the other fields. With tokenId it forms the
         * pair that AssetApi.RequestQuotaInfo takes.
         */
        private String accountId;

        public String getAccountId() { return accountId; }
        public void setAccountId(String accountId) { this.accountId = accountId; }
    }
}
