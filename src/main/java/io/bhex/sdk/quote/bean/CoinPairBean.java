/*
 * Holds one trading pair as plain data: the ids and names of its base and quote tokens, its
 * precision settings as strings, a type code and a show flag, plus state set on the client and the
 * latest TickerBean. Nothing is computed here. Values go in through setters and come out through
 * getters. The class is Serializable, so a whole pair can be written out with its ticker; that
 * works only because TickerBean is Serializable too.
 */
package io.bhex.sdk.quote.bean;

import java.io.Serializable;

/**
 * A trading pair. select, buyMode, needSwitchTradeTab and ticker are set on the client.
 */
public class CoinPairBean implements Serializable {
    private String exchangeId;
    /**
     * The same id is the key of QuoteTokensBean.TokenItem.coinPairMap and the s of a TickerBean.
     */
    private String symbolId;
    private String baseTokenId;
    private String baseTokenName;
    private String quoteTokenId;
    private String quoteTokenName;
    /**
     * The four precision values stay strings as received, and they are null when absent, so
     * callers must check for null and parse them before any arithmetic.
     */
    private String basePrecision;
    private String quotePrecision;
    private String minPricePrecision;
    private String digitMerge;
    /**
     * Defaults to 0 when never set; no code is interpreted in this class.
     */
    private int coinType;
    /**
     * Defaults to false when the answer omits it.
     */
    private boolean showStatus;
    private boolean select;
    private boolean buyMode;
    private boolean needSwitchTradeTab;
    /**
     * Null until the client sets it, so readers must check for null.
     */
    private TickerBean ticker;

    public String getExchangeId() { return exchangeId; }
    public void setExchangeId(String exchangeId) { this.exchangeId = exchangeId; }
    public String getSymbolId() { return symbolId; }
    public void setSymbolId(String symbolId) { this.symbolId = symbolId; }
    public String getBaseTokenId() { return baseTokenId; }
    public void setBaseTokenId(String baseTokenId) { this.baseTokenId = baseTokenId; }
    public String getBaseTokenName() { return baseTokenName; }
    public void setBaseTokenName(String baseTokenName) { this.baseTokenName = baseTokenName; }
    public String getQuoteTokenId() { return quoteTokenId; }
    public void setQuoteTokenId(String quoteTokenId) { this.quoteTokenId = quoteTokenId; }
    public String getQuoteTokenName() { return quoteTokenName; }
    public void setQuoteTokenName(String quoteTokenName) { this.quoteTokenName = quoteTokenName; }
    public String getBasePrecision() { return basePrecision; }
    public void setBasePrecision(String basePrecision) { this.basePrecision = basePrecision; }
    public String getQuotePrecision() { return quotePrecision; }
    public void setQuotePrecision(String quotePrecision) { this.quotePrecision = quotePrecision; }
    public String getMinPricePrecision() { return minPricePrecision; }
    public void setMinPricePrecision(String minPricePrecision) { this.minPricePrecision = minPricePrecision; }
    public String getDigitMerge() { return digitMerge; }
    public void setDigitMerge(String digitMerge) { this.digitMerge = digitMerge; }
    public int getCoinType() { return coinType; }
    public void setCoinType(int coinType) { this.coinType = coinType; }
    public boolean isShowStatus() { return showStatus; }
    public void setShowStatus(boolean showStatus) { this.showStatus = showStatus; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public boolean isBuyMode() { return buyMode; }
    public void setBuyMode(boolean buyMode) { this.buyMode = buyMode; }
    public boolean isNeedSwitchTradeTab() { return needSwitchTradeTab; }
    public void setNeedSwitchTradeTab(boolean needSwitchTradeTab) { this.needSwitchTradeTab = needSwitchTradeTab; }
    public TickerBean getTicker() { return ticker; }
    public void setTicker(TickerBean ticker) { this.ticker = ticker; }
}
