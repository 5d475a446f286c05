package io.bhex.sdk.trade.margin;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.trade.margin.bean.MarginAccountAssetResponse;
import io.bhex.sdk.trade.margin.bean.MarginAllPositionResponse;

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
}
