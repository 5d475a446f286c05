/*
 * Server answer that QuoteApi.RequestTokenIntroduction fetches for one tokenId: the token name,
 * publish time, supply figures, three links and a text description. Every field is kept as the
 * string the server sends, even the numeric and time ones, so any formatting or arithmetic is left
 * to the caller.
 */
package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class TokenBriefIntroductionBean extends BaseResponse {
    private String tokenName;
    /**
     * publishTime is not parsed here; its format is whatever the server sends.
     */
    private String publishTime;
    /**
     * maxQuantitySupplied and currentTurnover are strings; parse them with BigDecimal, as
     * RateDataManager does, rather than double, so that no digits are lost.
     */
    private String maxQuantitySupplied;
    private String currentTurnover;
    private String whitePaperUrl;
    private String officialWebsiteUrl;
    private String exploreUrl;
    private String description;

    public String getTokenName() { return tokenName; }
    public void setTokenName(String tokenName) { this.tokenName = tokenName; }
    public String getPublishTime() { return publishTime; }
    public void setPublishTime(String publishTime) { this.publishTime = publishTime; }
    public String getMaxQuantitySupplied() { return maxQuantitySupplied; }
    public void setMaxQuantitySupplied(String maxQuantitySupplied) { this.maxQuantitySupplied = maxQuantitySupplied; }
    public String getCurrentTurnover() { return currentTurnover; }
    public void setCurrentTurnover(String currentTurnover) { this.currentTurnover = currentTurnover; }
    public String getWhitePaperUrl() { return whitePaperUrl; }
    public void setWhitePaperUrl(String whitePaperUrl) { this.whitePaperUrl = whitePaperUrl; }
    public String getOfficialWebsiteUrl() { return officialWebsiteUrl; }
    public void setOfficialWebsiteUrl(String officialWebsiteUrl) { this.officialWebsiteUrl = officialWebsiteUrl; }
    public String getExploreUrl() { return exploreUrl; }
    public void setExploreUrl(String exploreUrl) { this.exploreUrl = exploreUrl; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
