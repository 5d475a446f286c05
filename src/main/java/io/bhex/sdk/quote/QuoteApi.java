package io.bhex.sdk.quote;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.config.bean.TokenBriefIntroductionBean;
import io.bhex.sdk.quote.bean.DepthDataBean;
import io.bhex.sdk.quote.bean.FavoriteRecordBean;
import io.bhex.sdk.quote.bean.KlineResponse;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.quote.bean.TradeListResponse;

/**
 * Market data of a symbol (K-lines, depth, tickers, trades, token introduction) and the user's
 * favorite symbols.
 */
public class QuoteApi {

    /**
     * At most limit bars of the interval ("1m", "15m", "1h", "1d", "1w", "1M"...) that open
     * before endTime (0: up to now), oldest first.
     */
    public static void RequestKline(String symbolId, String interval, long endTime, int limit, SimpleResponseListener<KlineResponse> listener) {
        GetParams params = new GetParams(Urls.QUOTE_KLINE).addParam("symbol", symbolId)
                .addParam("interval", interval).addParam("endTime", endTime).addParam("limit", limit);
        HttpUtils.getInstance().request(params, KlineResponse.class, listener);
    }

    /** The order book summed per price: asks and bids both in ascending price. */
    public static void RequestDepth(String symbolId, SimpleResponseListener<DepthDataBean> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.QUOTE_DEPTH).addParam("symbol", symbolId), DepthDataBean.class, listener);
    }

    /** 24h tickers of the symbols ("a,b"). */
    public static void RequestTicker(String symbolIds, SimpleResponseListener<TickerListBean> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.QUOTE_TICKER).addParam("symbol", symbolIds), TickerListBean.class, listener);
    }

    /** The latest trades, newest first. */
    public static void RequestTrades(String symbolId, SimpleResponseListener<TradeListResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.QUOTE_TRADES).addParam("symbol", symbolId), TradeListResponse.class, listener);
    }

    public static void RequestTokenIntroduction(String tokenId, SimpleResponseListener<TokenBriefIntroductionBean> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.QUOTE_TOKEN_INTRODUCTION).addParam("tokenId", tokenId), TokenBriefIntroductionBean.class, listener);
    }

    public static void RequestFavorites(SimpleResponseListener<FavoriteRecordBean> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.FAVORITE_LIST), FavoriteRecordBean.class, listener);
    }

    /** Adds the symbol to the favorites (add true) or removes it. */
    public static void FavoriteSymbol(boolean add, String exchangeId, String symbolId, SimpleResponseListener<BaseResponse> listener) {
        PostParams params = new PostParams(add ? Urls.FAVORITE_ADD : Urls.FAVORITE_CANCEL)
                .addParam("exchangeId", exchangeId).addParam("symbolId", symbolId);
        HttpUtils.getInstance().request(params, BaseResponse.class, listener);
    }
}
