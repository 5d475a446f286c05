/*
 * Answer of AssetApi.RequestFuturesAsset: FuturesAssetBean rows whose margin amounts are strings.
 */
package io.bhex.sdk.trade.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class FuturesAssetListResponse extends BaseResponse {
    private List<FuturesAssetBean> array;

    public List<FuturesAssetBean> getArray() { return array; }
    public void setArray(List<FuturesAssetBean> array) { this.array = array; }

    public static class FuturesAssetBean {
        /**
         * Public fields with no accessors, each null when absent.
         */
        public String tokenId;
        public String tokenName;
        public String availableMargin;
        public String positionMargin;
        public String orderMargin;
    }
}
