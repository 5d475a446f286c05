/*
 * Server answer carrying the user's level as an id and a display name, on top of what BaseResponse
 * carries. Plain getters and setters fill it and read it.
 */
package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The user's level, shown on the account screen.
 */
public class UserLevelInfoResponse extends BaseResponse {
    /**
     * levelId and levelName stay null until a response or a setter sets them.
     */
    private String levelId;
    private String levelName;

    public String getLevelId() { return levelId; }
    public void setLevelId(String levelId) { this.levelId = levelId; }
    public String getLevelName() { return levelName; }
    public void setLevelName(String levelName) { this.levelName = levelName; }
}
