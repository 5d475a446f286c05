/*
 * One open order from OpenOrderResponse: its order id, symbol id, price and original quantity, all
 * strings.
 */
package io.bhex.sdk.trade.bean;

public class OrderBean {
    private String orderId;
    private String symbolId;
    private String price;
    /**
     * A string that needs parsing before use; no filled amount is kept in this class.
     */
    private String origQty;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getSymbolId() { return symbolId; }
    public void setSymbolId(String symbolId) { this.symbolId = symbolId; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getOrigQty() { return origQty; }
    public void setOrigQty(String origQty) { this.origQty = origQty; }
}
