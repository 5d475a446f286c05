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
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FavoriteBean;
import io.bhex.sdk.quote.bean.FavoriteRecordBean;
import io.bhex.sdk.quote.bean.NewCoinPairListBean;
import io.bhex.sdk.quote.bean.OptionSymbolsResponse;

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
