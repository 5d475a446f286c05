/*
 * Answer of AssetApi.RequestCoinplusAsset: a list of CoinplusItemBean products with public fields.
 */
package io.bhex.sdk.trade.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class CoinplusAssetResponse extends BaseResponse {
    private List<CoinplusItemBean> array;

    public List<CoinplusItemBean> getArray() { return array; }
    public void setArray(List<CoinplusItemBean> array) { this.array = array; }

    public static class CoinplusItemBean {
        public String productId;
        public String productName;
        public String token;
        public String total;
        public String totalProfit;
        public String lastProfit;
        public String sevenYearRate;
        /**
         * Both flags default to false when the answer omits them.
         */
        public boolean allowPurchase;
        public boolean allowRedeem;
    }
}
