package io.bhex.app.utils;

import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.ShareConfigBean;

/**
 * The server's share config (open URL, title, description, logo, watermark), loaded at start and
 * kept for the share screens.
 */
public class ShareConfigUtils {
    private static ShareConfigBean shareConfig;

    public static void loadShareConfig() {
        ConfigApi.getShareConfig(new SimpleResponseListener<ShareConfigBean>() {
            @Override
            public void onSuccess(ShareConfigBean response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response)) {
                    shareConfig = response;
                }
            }
        });
    }

    /**
     * The loaded config; until it has loaded, an empty one (no open URL: shares go without the QR
     * code), and the load is asked for again.
     */
    public static ShareConfigBean getShareConfig() {
        if (shareConfig == null) {
            loadShareConfig();
            return new ShareConfigBean();
        }
        return shareConfig;
    }
}
