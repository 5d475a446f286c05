/*
 * Fetches each asset list through load, which sends nothing when signed out and passes on only
 * responses that CodeUtils accepts. Wallet balances are fetched after the rates and margin assets
 * on their own. Both lists are stored whole so that search and searchMargin can filter them again
 * without a new request, and each remembers its last keyword and hide flag for the next reload.
 * Option assets and the option-trade shortcut first load the option symbols into
 * SymbolDataManager. The futures, option hold order and CoinPlus lists go straight to the UI, with
 * a null array shown as empty.
 */
package io.bhex.app.account.presenter;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.base.AppUI;
import io.bhex.app.utils.BasicFunctionsUtil;
import io.bhex.app.utils.NumberUtils;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.data_manager.SymbolDataManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.TradeApi;
import io.bhex.sdk.trade.bean.AssetListResponse;
import io.bhex.sdk.trade.bean.CoinplusAssetResponse;
import io.bhex.sdk.trade.bean.FuturesAssetListResponse;
import io.bhex.sdk.trade.bean.OptionAssetListResponse;
import io.bhex.sdk.trade.bean.OptionHoldOrderResponse;
import io.bhex.sdk.trade.margin.MarginApi;
import io.bhex.sdk.trade.margin.bean.MarginAccountAssetResponse;

/**
 * Loads the signed-in user's asset lists of every account kind. The wallet and margin lists are
 * kept whole and shown through the search filter: the token name contains the keyword (any case)
 * and, with hide checked, the balance is above zero.
 */
public class MyAssetPresenter extends BasePresenter<MyAssetPresenter.MyAssetUI> {

    public interface MyAssetUI extends AppUI {
        void showAssetList(List<AssetListResponse.BalanceBean> list);

        void showFuturesAssetList(List<FuturesAssetListResponse.FuturesAssetBean> list);

        void showOptionAssetList(List<OptionAssetListResponse.OptionAssetBean> list);

        void showOptionHoldOrders(List<OptionHoldOrderResponse.OptionHoldOrderBean> list);

        void showCoinPlusLists(List<CoinplusAssetResponse.CoinplusItemBean> list);

        void showMarginLists(List<MarginAccountAssetResponse.DataBean> list);

        void refreshAssetComplete();

        /** Assets changed: reload the totals and show the lists again with the current filters. */
        void AssetChange();
    }

    /**
     * Unfiltered answers, empty until the first successful load, so a search before then shows an
     * empty list.
     */
    private List<AssetListResponse.BalanceBean> tokens = new ArrayList<>();
    private List<MarginAccountAssetResponse.DataBean> marginTokens = new ArrayList<>();
    /**
     * The last filters, applied again whenever a fresh list arrives; an empty keyword matches
     * every name.
     */
    private String keyword = "";
    private String marginKeyword = "";
    private boolean hideSmall;
    private boolean marginHideSmall;

    @Override
    public void onUIReady(BaseCoreActivity activity, MyAssetUI ui) {
        super.onUIReady(activity, ui);
        // the switches read when the asset tabs are built next
        BasicFunctionsUtil.requestConfig();
    }

    /**
     * Lets load take an API call as a method reference, e.g. AssetApi::RequestBalance.
     */
    private interface Request<T> {
        void send(SimpleResponseListener<T> listener);
    }

    private interface Show<T> {
        void show(T response);
    }

    /** Signed in: sends the request and shows its successful answer while the screen lives. */
    private <T extends BaseResponse> void load(Request<T> request, final Show<T> show) {
        if (!UserInfo.isLogin()) {
            return;
        }
        request.send(UISafeKeeper.guard(getUI(), new SimpleResponseListener<T>() {
            @Override
            public void onSuccess(T response) {
                // An answer that fails CodeUtils.isSuccess is dropped with no UI call, so
                // refreshAssetComplete is not called for it either.
                if (CodeUtils.isSuccess(response)) {
                    show.show(response);
                }
            }
        }));
    }

    /**
     * Maps a null array to a new empty list, so callers of this method get no null from it.
     */
    private static <T> List<T> list(List<T> array) {
        return array == null ? new ArrayList<T>() : array;
    }

    private static boolean match(String name, String amount, String keyword, boolean hideSmall) {
        // Both sides are uppercased, so "btc" finds "BTC"; a null name matches only an empty
        // keyword.
        boolean named = TextUtils.isEmpty(keyword) || (name != null && name.toUpperCase().contains(keyword.toUpperCase()));
        // With hideSmall on, a row is dropped when NumberUtils.sub of its amount and "0" is not
        // above zero.
        return named && !(hideSmall && NumberUtils.sub(amount, "0") <= 0);
    }

    /** The rows are valued with the rates, so those come first. */
    public void getTokens() {
        if (UserInfo.isLogin()) {
            // The balance load runs from the rates callback, so balances are requested only after
            // the rates.
            RateDataManager.RequestRates(() -> load(AssetApi::RequestBalance, response -> {
                tokens = list(response.getArray());
                // Uses the last keyword and hide flag, so a refresh keeps the user's filter.
                search(keyword, hideSmall);
                getUI().refreshAssetComplete();
            }));
        }
    }

    public void getMarginTokens() {
        load(MarginApi::RequestMarginAsset, response -> {
            marginTokens = list(response.getArray());
            // Margin keeps its own filter state, apart from the wallet list's.
            searchMargin(marginKeyword, marginHideSmall);
        });
    }

    /** The option symbols (and explore tokens) come first, as the rows read them. */
    public void getOptionAssetList() {
        loadOptionSymbols(() -> load(AssetApi::RequestOptionAsset, response -> getUI().showOptionAssetList(list(response.getArray()))));
    }

    public void getOptionHoldOrderList() {
        load(TradeApi::RequestOptionHoldOrders, response -> getUI().showOptionHoldOrders(list(response.getArray())));
    }

    public void getFuturesAssetList() {
        load(AssetApi::RequestFuturesAsset, response -> getUI().showFuturesAssetList(list(response.getArray())));
    }

    public void getCoinPlusAssetList() {
        load(AssetApi::RequestCoinplusAsset, response -> getUI().showCoinPlusLists(list(response.getArray())));
    }

    public void search(String keyword, boolean hideSmall) {
        this.keyword = keyword;
        this.hideSmall = hideSmall;
        List<AssetListResponse.BalanceBean> result = new ArrayList<>();
        for (AssetListResponse.BalanceBean bean : tokens) {
            if (match(bean.getTokenName(), bean.getTotal(), keyword, hideSmall)) {
                result.add(bean);
            }
        }
        // The UI gets a new list, so changing it leaves tokens untouched.
        getUI().showAssetList(result);
    }

    public void searchMargin(String keyword, boolean hideSmall) {
        marginKeyword = keyword;
        marginHideSmall = hideSmall;
        List<MarginAccountAssetResponse.DataBean> result = new ArrayList<>();
        for (MarginAccountAssetResponse.DataBean bean : marginTokens) {
            // Margin rows are judged by free plus locked, summed with add2.
            if (match(bean.getTokenName(), NumberUtils.add2(bean.getFree(), bean.getLocked()), keyword, hideSmall)) {
                result.add(bean);
            }
        }
        getUI().showMarginLists(result);
    }

    private void loadOptionSymbols(final Runnable next) {
        load(TradeApi::RequestOptionSymbols, response -> {
            // The symbols are stored before next runs, so the follow-up can find them by id.
            SymbolDataManager.GetInstance().loadOptionSymbols(response);
            next.run();
        });
    }

    /** Loads the option symbols, then opens the trade of symbolId in buy mode as the row would. */
    public void RequestOptionSymbols(final String symbolId) {
        loadOptionSymbols(() -> {
            CoinPairBean coinPairBean = SymbolDataManager.GetInstance().getSymbolInfoById(symbolId);
            // An id that is still unknown after the reload posts nothing.
            if (coinPairBean != null) {
                coinPairBean.setBuyMode(true);
                coinPairBean.setNeedSwitchTradeTab(true);
                // Sticky, so a trade screen that registers later still receives the pair.
                EventBus.getDefault().postSticky(coinPairBean);
            }
        });
    }
}
