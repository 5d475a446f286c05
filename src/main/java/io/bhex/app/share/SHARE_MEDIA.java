/*
 * Share targets; getName returns the constant's name, e.g. "WEIXIN".
 */
package io.bhex.app.share;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE;

    public String getName() {
        return name();
    }
}
