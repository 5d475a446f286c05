/*
 * A futures position as Serializable plain data. Every value is a string, leverage and isLong
 * included.
 */
package io.bhex.sdk.trade.futures.bean;

import java.io.Serializable;

/**
 * A futures position; isLong "1" means long.
 */
public class FuturesPositionOrder implements Serializable {
    private String symbolId;
    private String symbolName;
    /**
     * A string, so test it with "1".equals(isLong): == compares references, and a null field then
     * gives false instead of throwing.
     */
    private String isLong;
    private String unrealisedPnl;
    private String profitRate;
    private String unit;
    /**
     * A string such as "10", so parse it before use.
     */
    private String leverage;
    private String indices;
    private String avgPrice;

    public String getSymbolId() { return symbolId; }
    public void setSymbolId(String symbolId) { this.symbolId = symbolId; }
    public String getSymbolName() { return symbolName; }
    public void setSymbolName(String symbolName) { this.symbolName = symbolName; }
    public String getIsLong() { return isLong; }
    public void setIsLong(String isLong) { this.isLong = isLong; }
    public String getUnrealisedPnl() { return unrealisedPnl; }
    public void setUnrealisedPnl(String unrealisedPnl) { this.unrealisedPnl = unrealisedPnl; }
    public String getProfitRate() { return profitRate; }
    public void setProfitRate(String profitRate) { this.profitRate = profitRate; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getLeverage() { return leverage; }
    public void setLeverage(String leverage) { this.leverage = leverage; }
    public String getIndices() { return indices; }
    public void setIndices(String indices) { this.indices = indices; }
    public String getAvgPrice() { return avgPrice; }
    public void setAvgPrice(String avgPrice) { this.avgPrice = avgPrice; }
}
