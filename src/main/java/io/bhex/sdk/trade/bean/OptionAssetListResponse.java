/*
 * Answer of AssetApi.RequestOptionAsset; each OptionAssetBean holds one token's available, locked
 * and margin amounts as strings.
 */
package io.bhex.sdk.trade.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class OptionAssetListResponse extends BaseResponse {
    private List<OptionAssetBean> array;

    public List<OptionAssetBean> getArray() { return array; }
    public void setArray(List<OptionAssetBean> array) { this.array = array; }

    public static class OptionAssetBean {
        public String tokenId;
        public String tokenName;
        public String available;
        public String locked;
        public String margin;
    }
}
