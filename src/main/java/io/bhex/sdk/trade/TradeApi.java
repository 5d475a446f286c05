package io.bhex.sdk.trade;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.trade.bean.OpenOrderResponse;

/**
 * The signed-in user's orders.
 */
public class TradeApi {

    /** The user's open (not yet filled or cancelled) orders. */
    public static void RequestOpenOrder(SimpleResponseListener<OpenOrderResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.OPEN_ORDERS), OpenOrderResponse.class, listener);
    }
}
