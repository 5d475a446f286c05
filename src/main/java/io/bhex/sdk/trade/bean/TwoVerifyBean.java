/*
 * Holds the orderId and verifyCode that AssetApi sends under those names with the verified address
 * delete.
 */
package io.bhex.sdk.trade.bean;

/**
 * The second-step verification sent with a guarded request.
 */
public class TwoVerifyBean {
    private String orderId;
    private String verifyCode;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getVerifyCode() { return verifyCode; }
    public void setVerifyCode(String verifyCode) { this.verifyCode = verifyCode; }
}
