/*
 * Serves the K-line screen of the pair from the "coinPair" intent extra. Between onResume and
 * onPause it runs a loop on the main thread that requests the ticker and the trades immediately
 * and then every POLL_INTERVAL, passing the first ticker and the trade list to the UI. When the UI
 * is ready and a user is signed in, it loads the favorites and marks the pair as favorite if its
 * symbol id is listed. toggleFavorite sends the opposite of the current state and updates
 * isFavorite only after a successful response. The static initKind sets up the chart kinds
 * independently of any instance.
 */
package io.bhex.app.kline.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvevio.kline.KlineKind;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.data_manager.MMKVManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FavoriteBean;
import io.bhex.sdk.quote.bean.FavoriteRecordBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.quote.bean.TradeListResponse;

/**
 * The K-line screen of one pair (intent extra "coinPair"): polls its ticker and latest trades while
 * the screen is shown, and keeps the pair's favorite state.
 */
public class KlinePresenter extends BasePresenter<KlinePresenter.KlineUI> {
    /**
     * Period tab keys. Key i is labelled by entry i of R.array.kind_t_labels, so that array needs
     * at least as many entries as this one.
     */
    public static final String[] KIND_T_KEYS = {"kind_t_1fenshi", "kind_t_1m", "kind_t_5m", "kind_t_15m",
            "kind_t_30m", "kind_t_1h", "kind_t_4h", "kind_t_1d", "kind_t_1w", "kind_t_1M"};
    /**
     * Milliseconds between ticker and trade requests.
     */
    private static final long POLL_INTERVAL = 5000;

    public interface KlineUI extends AppUI {
        void showTicker(TickerBean ticker);

        void showTrades(List<TradeListResponse.TradeBean> trades);

        void showFavorite(boolean isFavorite);
    }

    private CoinPairBean coinPair;
    /**
     * Starts false and is set by getFavorite and by confirmed toggles. toggleFavorite reads it to
     * choose between adding and removing.
     */
    private boolean isFavorite;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            getTicker();
            getTrades();
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    /** Sets the saved K-line period, main and sub indicator keys and the period labels. */
    public static void initKind(Context context) {
        // Runs the chart library's own setup before the labels and saved keys below are written.
        KlineKind.getInstance().initKind(context);
        String[] labels = context.getResources().getStringArray(R.array.kind_t_labels);
        for (int i = 0; i < KIND_T_KEYS.length; i++) {
            // Example: KIND_T_KEYS[3], "kind_t_15m", is mapped to labels[3].
            KlineKind.kind_t_map.put(KIND_T_KEYS[i], labels[i]);
        }
        MMKVManager mmkv = MMKVManager.getInstance();
        // Restores the saved keys from MMKV. When nothing is saved, the defaults are the 15-minute
        // period, the MA main indicator and the MACD sub chart.
        KlineKind.KIND_T = mmkv.loadKindTag(KlineKind.KIND_T_LABLE, "kind_t_15m");
        KlineKind.KIND_MAIN = mmkv.loadKindTag(KlineKind.KIND_MAIN_LABLE, "kind_m_ma");
        KlineKind.KIND_SUB = mmkv.loadKindTag(KlineKind.KIND_SUB_LABLE, "kind_s_macd");
    }

    @Override
    public void onUIReady(BaseCoreActivity pActivity, KlineUI pUI) {
        super.onUIReady(pActivity, pUI);
        coinPair = (CoinPairBean) pActivity.getIntent().getSerializableExtra("coinPair");
        // Favorites are fetched only for a signed-in user. Otherwise the pair stays marked as not
        // favorite.
        if (UserInfo.isLogin()) {
            getFavorite();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first ticker and trade requests go out immediately. onPause removes the pending run
        // again.
        handler.post(poll);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(poll);
    }

    private void getTicker() {
        QuoteApi.RequestTicker(coinPair.getSymbolId(), new SimpleResponseListener<TickerListBean>() {
            @Override
            public void onSuccess(TickerListBean response) {
                // Only the first ticker in the returned list is shown.
                if (CodeUtils.isSuccess(response) && response.getData() != null && response.getData().size() > 0) {
                    getUI().showTicker(response.getData().get(0));
                }
            }
        });
    }

    private void getTrades() {
        QuoteApi.RequestTrades(coinPair.getSymbolId(), new SimpleResponseListener<TradeListResponse>() {
            @Override
            public void onSuccess(TradeListResponse response) {
                if (CodeUtils.isSuccess(response) && response.getData() != null) {
                    getUI().showTrades(response.getData());
                }
            }
        });
    }

    private void getFavorite() {
        QuoteApi.RequestFavorites(new SimpleResponseListener<FavoriteRecordBean>() {
            @Override
            public void onSuccess(FavoriteRecordBean response) {
                // A null response or null data leaves the favorite state unchanged.
                if (response == null || response.getData() == null) {
                    return;
                }
                for (FavoriteBean favorite : response.getData()) {
                    // This only ever sets true, so a list without the pair does not clear an
                    // earlier true.
                    if (coinPair.getSymbolId().equals(favorite.getSymbolId())) {
                        isFavorite = true;
                        getUI().showFavorite(true);
                    }
                }
            }
        });
    }

    /** Adds the pair to the favorites or removes it; signed out, it opens sign-in instead. */
    public void toggleFavorite() {
        // Nothing is sent when this UserInfo.isLogin check returns false.
        if (!UserInfo.isLogin(getActivity(), getActivity().getClass().getName())) {
            return;
        }
        // Captured so the response applies the direction that was requested, even if isFavorite
        // changes before the response arrives.
        final boolean add = !isFavorite;
        QuoteApi.FavoriteSymbol(add, coinPair.getExchangeId(), coinPair.getSymbolId(), new SimpleResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (CodeUtils.isSuccessAutoLogin(getActivity(), response, true, getActivity().getClass().getName())) {
                    // The field and the icon change only after the server confirms, so a failed
                    // request leaves both as they were.
                    isFavorite = add;
                    getUI().showFavorite(add);
                }
            }
        });
    }
}
