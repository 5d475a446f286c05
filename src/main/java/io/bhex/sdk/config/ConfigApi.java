/*
 * Static GET requests for broker-wide settings: share settings, function switches and token lists.
 * Each one builds GetParams for a single Urls entry and passes the answer class and the listener
 * to the shared HttpUtils instance. Results reach the caller only through that listener.
 */
package io.bhex.sdk.config;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.config.bean.ConfigBean;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.quote.bean.TokenListResponse;

/**
 * The broker's app configuration.
 */
public class ConfigApi {

    public static void getShareConfig(SimpleResponseListener<ShareConfigBean> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.SHARE_CONFIG), ShareConfigBean.class, listener);
    }

    /**
     * In the parsed ConfigBean, each switch set to true marks its function as off.
     */
    public static void getConfig(SimpleResponseListener<ConfigBean> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.CONFIG), ConfigBean.class, listener);
    }

    /** The broker's tokens and the tokens of the futures and option accounts. */
    public static void getTokenList(SimpleResponseListener<TokenListResponse> listener) {
        // SymbolDataManager.requestTokens calls this and refills its token maps from a successful
        // answer.
        HttpUtils.getInstance().request(new GetParams(Urls.TOKEN_LIST), TokenListResponse.class, listener);
    }
}
