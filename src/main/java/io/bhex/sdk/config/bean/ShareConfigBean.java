/*
 * Server answer that ConfigApi.getShareConfig fetches: a link to open, a title, a description and
 * two image URLs. Each one is kept as a plain string.
 */
package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class ShareConfigBean extends BaseResponse {
    /**
     * openUrl is stored as received; nothing here checks that it is a well-formed URL.
     */
    private String openUrl;
    private String title;
    private String description;
    /**
     * logoUrl and watermarkImageUrl are only addresses; this class never loads the images.
     */
    private String logoUrl;
    private String watermarkImageUrl;

    public String getOpenUrl() { return openUrl; }
    public void setOpenUrl(String openUrl) { this.openUrl = openUrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getWatermarkImageUrl() { return watermarkImageUrl; }
    public void setWatermarkImageUrl(String watermarkImageUrl) { this.watermarkImageUrl = watermarkImageUrl; }
}
