package io.bhex.sdk.data_manager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.bhex.sdk.quote.bean.CoinPairBean;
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
}
