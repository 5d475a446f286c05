package io.bhex.sdk.data_manager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FavoriteBean;
import io.bhex.sdk.quote.bean.FavoriteRecordBean;
import io.bhex.sdk.quote.bean.NewCoinPairListBean;
import io.bhex.sdk.quote.bean.OptionSymbolsResponse;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.quote.bean.TokenListResponse;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;

/**
 * The symbols and tokens the app has loaded from the server.
 */
public class SymbolDataManager {
    private static final SymbolDataManager instance = new SymbolDataManager();
    private final Map<String, CoinPairBean> symbolMap = new HashMap<>();
    private List<String> exploreTokens = new ArrayList<>();

    public static SymbolDataManager GetInstance() {
        return instance;
    }

    public void loadOptionSymbols(OptionSymbolsResponse response) {
        if (response.array != null) {
            for (CoinPairBean bean : response.array) {
                symbolMap.put(bean.getSymbolId(), bean);
            }
        }
        if (response.exploreToken != null) {
            exploreTokens = response.exploreToken;
        }
    }

    /** Tokens still in their explore stage. */
    public List<String> getExploreToken() {
        return exploreTokens;
    }

    /** The loaded symbol, or null. */
    public CoinPairBean getSymbolInfoById(String symbolId) {
        return symbolMap.get(symbolId);
    }

    /**
     * Price decimals of the loaded symbol whose symbol id followed by its quote token id is the
     * key (for example "BTCUSDT" + "USDT"); 4 when no loaded symbol matches.
     */
    public int getTokenDigitBySymbolIdAndTokenId(String symbolIdPlusTokenId) {
        for (CoinPairBean bean : symbolMap.values()) {
            if ((bean.getSymbolId() + bean.getQuoteTokenId()).equals(symbolIdPlusTokenId) && bean.getMinPricePrecision() != null) {
                return Math.max(0, new BigDecimal(bean.getMinPricePrecision()).stripTrailingZeros().scale());
            }
        }
        return 4;
    }

    private final Map<String, QuoteTokensBean.TokenItem> tokenMap = new LinkedHashMap<>();
    private List<String> futuresCoinTokens = new ArrayList<>();
    private List<String> optionCoinTokens = new ArrayList<>();
    private final Map<String, MarginTokenConfigResponse.MarginToken> marginTokenMap = new LinkedHashMap<>();

    /** Loads the tokens and the futures and option accounts' tokens (the app does it at start). */
    public void requestTokens() {
        ConfigApi.getTokenList(new SimpleResponseListener<TokenListResponse>() {
            @Override
            public void onSuccess(TokenListResponse response) {
                if (CodeUtils.isSuccess(response)) {
                    tokenMap.clear();
                    if (response.tokens != null) {
                        for (QuoteTokensBean.TokenItem token : response.tokens) {
                            tokenMap.put(token.getTokenId(), token);
                        }
                    }
                    futuresCoinTokens = response.futuresCoinToken != null ? response.futuresCoinToken : new ArrayList<String>();
                    optionCoinTokens = response.optionCoinToken != null ? response.optionCoinToken : new ArrayList<String>();
                }
            }
        });
    }

    /** The token ids the wallet (coin) account trades. */
    public List<String> getBBTokensList() {
        return new ArrayList<>(tokenMap.keySet());
    }

    public List<String> getOptionCoinToken() {
        return optionCoinTokens;
    }

    public List<String> getFuturesCoinToken() {
        return futuresCoinTokens;
    }

    /** The loaded token, or null. */
    public QuoteTokensBean.TokenItem getToken(String tokenId) {
        return tokenMap.get(tokenId);
    }

    /** Keeps the margin tokens' config by token id; clear drops the ones kept before. */
    public void loadMarginTokenItemToMap(MarginTokenConfigResponse response, boolean clear) {
        if (clear) {
            marginTokenMap.clear();
        }
        if (response.getArray() != null) {
            for (MarginTokenConfigResponse.MarginToken token : response.getArray()) {
                marginTokenMap.put(token.getTokenId(), token);
            }
        }
    }

    public List<MarginTokenConfigResponse.MarginToken> getMarginTokens() {
        return new ArrayList<>(marginTokenMap.values());
    }

    private final HashMap<String, CoinPairBean> marginSymbolMap = new HashMap<>();
    private final LinkedHashMap<String, FavoriteBean> favoritesMap = new LinkedHashMap<>();

    /**
     * Loads the margin quote tokens and symbols (kept by id) and, when signed in, the user's
     * favorites (kept in their order), then hands the symbols to the listener.
     */
    public void getNewCoinPairList(final SimpleResponseListener<NewCoinPairListBean> listener) {
        QuoteApi.RequestMarginSymbols(new SimpleResponseListener<NewCoinPairListBean>() {
            @Override
            public void onSuccess(final NewCoinPairListBean data) {
                if (CodeUtils.isSuccess(data) && data.marginSymbol != null) {
                    marginSymbolMap.clear();
                    for (CoinPairBean bean : data.marginSymbol) {
                        marginSymbolMap.put(bean.getSymbolId(), bean);
                    }
                }
                if (!UserInfo.isLogin()) {
                    listener.onSuccess(data);
                    return;
                }
                QuoteApi.RequestFavorites(new SimpleResponseListener<FavoriteRecordBean>() {
                    @Override
                    public void onSuccess(FavoriteRecordBean response) {
                        favoritesMap.clear();
                        if (response != null && response.getData() != null) {
                            for (FavoriteBean favorite : response.getData()) {
                                favoritesMap.put(favorite.getSymbolId(), favorite);
                            }
                        }
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        listener.onSuccess(data);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                listener.onError(error);
            }
        });
    }

    public HashMap<String, CoinPairBean> getMarginSymbolMap() {
        return marginSymbolMap;
    }

    /** The loaded margin symbol, or null. */
    public CoinPairBean getMarginSymbolInfoById(String symbolId) {
        return marginSymbolMap.get(symbolId);
    }

    /** The signed-in user's favorites by symbol id, in the server's order. */
    public Map<String, FavoriteBean> getFavoritesMap() {
        return favoritesMap;
    }
}
