/*
 * Answer of AssetApi.RequestQuotaInfo.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Withdraw fee and quota of a token.
 */
public class FeeBeanResponse extends BaseResponse {
    /**
     * Numbers stay strings, so parse them before comparing: as strings, "10" sorts before "9".
     */
    private String fee;
    private String minQuantity;
    private String availableWithdrawQuota;
    /**
     * Defaults to false when absent.
     */
    private boolean allowWithdraw;

    public String getFee() { return fee; }
    public void setFee(String fee) { this.fee = fee; }
    public String getMinQuantity() { return minQuantity; }
    public void setMinQuantity(String minQuantity) { this.minQuantity = minQuantity; }
    public String getAvailableWithdrawQuota() { return availableWithdrawQuota; }
    public void setAvailableWithdrawQuota(String availableWithdrawQuota) { this.availableWithdrawQuota = availableWithdrawQuota; }
    public boolean isAllowWithdraw() { return allowWithdraw; }
    public void setAllowWithdraw(boolean allowWithdraw) { this.allowWithdraw = allowWithdraw; }
}
