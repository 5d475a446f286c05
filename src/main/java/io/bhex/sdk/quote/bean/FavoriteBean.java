/*
 * Wraps one favourite symbol id; FavoriteRecordBean keeps a list of these.
 */
package io.bhex.sdk.quote.bean;

public class FavoriteBean {
    private String symbolId;

    public String getSymbolId() { return symbolId; }
    public void setSymbolId(String symbolId) { this.symbolId = symbolId; }
}
