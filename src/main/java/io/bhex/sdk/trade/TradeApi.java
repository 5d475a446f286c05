/*
 * Three stateless calls. Each sends a GET to one Urls endpoint through the HttpUtils singleton and
 * binds the answer to its response class for the listener.
 */
package io.bhex.sdk.trade;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.quote.bean.OptionSymbolsResponse;
import io.bhex.sdk.trade.bean.OpenOrderResponse;
import io.bhex.sdk.trade.bean.OptionHoldOrderResponse;

/**
 * The signed-in user's orders and positions, and the symbols they trade.
 */
public class TradeApi {

    /** The user's open (not yet filled or cancelled) orders. */
    public static void RequestOpenOrder(SimpleResponseListener<OpenOrderResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.OPEN_ORDERS), OpenOrderResponse.class, listener);
    }

    /**
     * Answers with held option positions as OptionHoldOrderBean rows.
     */
    public static void RequestOptionHoldOrders(SimpleResponseListener<OptionHoldOrderResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.OPTION_HOLD_ORDERS), OptionHoldOrderResponse.class, listener);
    }

    /**
     * The option symbols come as CoinPairBean entries in OptionSymbolsResponse.array, with
     * exploreToken beside them.
     */
    public static void RequestOptionSymbols(SimpleResponseListener<OptionSymbolsResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.OPTION_SYMBOLS), OptionSymbolsResponse.class, listener);
    }
}
