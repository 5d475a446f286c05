package io.bhex.sdk.quote;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.config.bean.TokenBriefIntroductionBean;
import io.bhex.sdk.quote.bean.DepthDataBean;
import io.bhex.sdk.quote.bean.FavoriteRecordBean;
import io.bhex.sdk.quote.bean.KlineResponse;
import io.bhex.sdk.quote.bean.NewCoinPairListBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.quote.bean.TradeListResponse;
import io.bhex.sdk.socket.NetWorkObserver;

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

    /** The margin quote tokens, each with its symbols, and all margin symbols. */
    public static void RequestMarginSymbols(SimpleResponseListener<NewCoinPairListBean> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.MARGIN_SYMBOLS), NewCoinPairListBean.class, listener);
    }

    /** The favorites become the listed ones ("a,b") in that order; the others are removed. */
    public static void SortFavorites(String symbolIds, SimpleResponseListener<BaseResponse> listener) {
        HttpUtils.getInstance().request(new PostParams(Urls.FAVORITE_SORT).addParam("symbolIds", symbolIds), BaseResponse.class, listener);
    }

    private static final long TICKER_PERIOD = 3000;
    private static Handler tickerHandler;
    private static Runnable tickerTask;

    /**
     * Subscribes to the tickers of the symbols ("exchangeId.symbolId,..."): asks the server now and
     * every TICKER_PERIOD ms after each answer until UnSubTickers. One subscription at a time.
     */
    public static void SubTickers(String symbols, final NetWorkObserver<TickerListBean> observer) {
        UnSubTickers();
        if (TextUtils.isEmpty(symbols)) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (String symbol : symbols.split(",")) {
            ids.add(symbol.substring(symbol.indexOf('.') + 1));
        }
        final String symbolIds = TextUtils.join(",", ids);
        tickerHandler = new Handler(Looper.getMainLooper());
        tickerTask = new Runnable() {
            @Override
            public void run() {
                final Runnable task = this;
                RequestTicker(symbolIds, new SimpleResponseListener<TickerListBean>() {
                    @Override
                    public void onSuccess(TickerListBean response) {
                        if (tickerTask != task) {
                            return;
                        }
                        if (CodeUtils.isSuccess(response)) {
                            observer.onShowUI(response);
                        } else {
                            observer.onError(response.getMsg());
                        }
                        tickerHandler.postDelayed(task, TICKER_PERIOD);
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (tickerTask != task) {
                            return;
                        }
                        observer.onError(error.getMessage());
                        tickerHandler.postDelayed(task, TICKER_PERIOD);
                    }
                });
            }
        };
        tickerTask.run();
    }

    public static void UnSubTickers() {
        if (tickerTask != null) {
            tickerHandler.removeCallbacks(tickerTask);
            tickerTask = null;
        }
    }
}
