/*
 * One finance product as the server sends it: name, sale status, yield, daily limit, size and
 * token, with rates and amounts kept as strings.
 */
package io.bhex.sdk.finance.bean;

/**
 * A finance product. status: 0 on sale, 3 and 4 sold out.
 */
public class FinanceBean {
    private String productName;
    /**
     * No meaning is given here to statuses other than 0, 3 and 4, so a sold-out check must test
     * both 3 and 4.
     */
    private int status;
    /**
     * sevenYearRate is text; parse it before any arithmetic.
     */
    private String sevenYearRate;
    private String dailyLastLimit;
    private String tradeScale;
    private String token;

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getSevenYearRate() { return sevenYearRate; }
    public void setSevenYearRate(String sevenYearRate) { this.sevenYearRate = sevenYearRate; }
    public String getDailyLastLimit() { return dailyLastLimit; }
    public void setDailyLastLimit(String dailyLastLimit) { this.dailyLastLimit = dailyLastLimit; }
    public String getTradeScale() { return tradeScale; }
    public void setTradeScale(String tradeScale) { this.tradeScale = tradeScale; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
