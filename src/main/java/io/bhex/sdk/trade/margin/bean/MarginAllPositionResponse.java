/*
 * Decoded answer of RequestMarginAllPosition: three account-wide totals on top of BaseResponse's
 * own fields.
 */
package io.bhex.sdk.trade.margin.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Totals of the margin account, in BTC.
 */
public class MarginAllPositionResponse extends BaseResponse {
    /**
     * Strings keep whatever decimals the server sent. Parse them before comparing or adding.
     */
    private String total;
    private String marginAmount;
    private String occupyMargin;

    public String getTotal() { return total; }
    public void setTotal(String total) { this.total = total; }
    public String getMarginAmount() { return marginAmount; }
    public void setMarginAmount(String marginAmount) { this.marginAmount = marginAmount; }
    public String getOccupyMargin() { return occupyMargin; }
    public void setOccupyMargin(String occupyMargin) { this.occupyMargin = occupyMargin; }
}
