package io.bhex.sdk.data_manager;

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
}
