/*
 * Server answer carrying only the user's invite share link, shareUrl.
 */
package io.bhex.sdk.invite.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class InviteResponse extends BaseResponse {
    private String shareUrl;

    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
}
