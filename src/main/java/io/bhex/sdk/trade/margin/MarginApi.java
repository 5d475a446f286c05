package io.bhex.sdk.trade.margin;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.trade.margin.bean.MarginAccountAssetResponse;
import io.bhex.sdk.trade.margin.bean.MarginAllPositionResponse;
import io.bhex.sdk.trade.margin.bean.MarginAvailWithdrawResponse;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;

/**
 * The margin account.
 */
public class MarginApi {

    public static void RequestMarginAsset(SimpleResponseListener<MarginAccountAssetResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.MARGIN_ASSET), MarginAccountAssetResponse.class, listener);
    }

    public static void RequestMarginAllPosition(SimpleResponseListener<MarginAllPositionResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.MARGIN_ALL_POSITION), MarginAllPositionResponse.class, listener);
    }

    /** The margin tokens' config: of one token, or of all with an empty tokenId. */
    public static void getMarginTokenConfig(String tokenId, SimpleResponseListener<MarginTokenConfigResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.MARGIN_TOKEN_CONFIG).addParam("tokenId", tokenId), MarginTokenConfigResponse.class, listener);
    }

    /** How much of the token can leave the margin account. */
    public static void RequestMarginAvailWithdraw(String tokenId, SimpleResponseListener<MarginAvailWithdrawResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.MARGIN_AVAIL_WITHDRAW).addParam("tokenId", tokenId), MarginAvailWithdrawResponse.class, listener);
    }
}
