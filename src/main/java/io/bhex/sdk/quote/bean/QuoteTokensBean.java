/*
 * Only a holder for the nested TokenItem: one quote token with its names, its symbols as a list
 * and the same kind of pairs keyed by symbol id. AssetApi.RequestTokens, TokenListResponse.tokens
 * and NewCoinPairListBean.marginQuoteToken all deliver TokenItems.
 */
package io.bhex.sdk.quote.bean;

import java.util.LinkedHashMap;
import java.util.List;

public class QuoteTokensBean {

    /**
     * A quote token; coinPairMap (symbol id to pair) is filled on the client.
     */
    public static class TokenItem {
        private String tokenId;
        private String tokenName;
        private String tokenFullName;
        private String tabName;
        /**
         * Stays null unless set, and coinPairMap is never derived from it by this class.
         */
        private List<CoinPairBean> quoteTokenSymbols;
        /**
         * Starts as an empty map rather than null, so callers can put into it at once, and
         * iteration follows insertion order; calling the setter with null replaces it with null.
         */
        private LinkedHashMap<String, CoinPairBean> coinPairMap = new LinkedHashMap<>();
        /**
         * Defaults to 0 when not set.
         */
        private int addressCount;

        public String getTokenId() { return tokenId; }
        public void setTokenId(String tokenId) { this.tokenId = tokenId; }
        public String getTokenName() { return tokenName; }
        public void setTokenName(String tokenName) { this.tokenName = tokenName; }
        public String getTokenFullName() { return tokenFullName; }
        public void setTokenFullName(String tokenFullName) { this.tokenFullName = tokenFullName; }
        public String getTabName() { return tabName; }
        public void setTabName(String tabName) { this.tabName = tabName; }
        public List<CoinPairBean> getQuoteTokenSymbols() { return quoteTokenSymbols; }
        public void setQuoteTokenSymbols(List<CoinPairBean> quoteTokenSymbols) { this.quoteTokenSymbols = quoteTokenSymbols; }
        public LinkedHashMap<String, CoinPairBean> getCoinPairMap() { return coinPairMap; }
        public void setCoinPairMap(LinkedHashMap<String, CoinPairBean> coinPairMap) { this.coinPairMap = coinPairMap; }
        public int getAddressCount() { return addressCount; }
        public void setAddressCount(int addressCount) { this.addressCount = addressCount; }
    }
}
