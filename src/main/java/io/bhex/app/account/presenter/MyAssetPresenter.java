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
import io.bhex.sdk.quote.bean.OptionSymbolsResponse;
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

    private List<AssetListResponse.BalanceBean> tokens = new ArrayList<>();
    private List<MarginAccountAssetResponse.DataBean> marginTokens = new ArrayList<>();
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

    /** The listener for one list: drops answers once the screen is gone, hands on successes. */
    private abstract class ListListener<T extends BaseResponse> extends SimpleResponseListener<T> {
        @Override
        public void onSuccess(T response) {
            if (CodeUtils.isSuccess(response)) {
                show(response);
            }
        }

        abstract void show(T response);
    }

    private <T extends BaseResponse> SimpleResponseListener<T> guard(ListListener<T> listener) {
        return UISafeKeeper.guard(getUI(), listener);
    }

    private static <T> List<T> list(List<T> array) {
        return array == null ? new ArrayList<T>() : array;
    }

    private static boolean match(String name, String amount, String keyword, boolean hideSmall) {
        boolean named = TextUtils.isEmpty(keyword) || (name != null && name.toUpperCase().contains(keyword.toUpperCase()));
        return named && !(hideSmall && NumberUtils.sub(amount, "0") <= 0);
    }

    public void getTokens() {
        if (!UserInfo.isLogin()) {
            return;
        }
        // the rows are valued with the rates, so those come first
        RateDataManager.RequestRates(new Runnable() {
            @Override
            public void run() {
                AssetApi.RequestBalance(guard(new ListListener<AssetListResponse>() {
                    @Override
                    public void onFinish() {
                        getUI().refreshAssetComplete();
                    }

                    @Override
                    void show(AssetListResponse response) {
                        tokens = list(response.getArray());
                        search(keyword, hideSmall);
                    }
                }));
            }
        });
    }

    public void getMarginTokens() {
        if (!UserInfo.isLogin()) {
            return;
        }
        MarginApi.RequestMarginAsset(guard(new ListListener<MarginAccountAssetResponse>() {
            @Override
            void show(MarginAccountAssetResponse response) {
                marginTokens = list(response.getArray());
                searchMargin(marginKeyword, marginHideSmall);
            }
        }));
    }

    /** The option symbols (and explore tokens) come first, as the rows read them. */
    public void getOptionAssetList() {
        if (!UserInfo.isLogin()) {
            return;
        }
        loadOptionSymbols(new Runnable() {
            @Override
            public void run() {
                AssetApi.RequestOptionAsset(guard(new ListListener<OptionAssetListResponse>() {
                    @Override
                    void show(OptionAssetListResponse response) {
                        getUI().showOptionAssetList(list(response.getArray()));
                    }
                }));
            }
        });
    }

    public void getOptionHoldOrderList() {
        if (!UserInfo.isLogin()) {
            return;
        }
        TradeApi.RequestOptionHoldOrders(guard(new ListListener<OptionHoldOrderResponse>() {
            @Override
            void show(OptionHoldOrderResponse response) {
                getUI().showOptionHoldOrders(list(response.getArray()));
            }
        }));
    }

    public void getFuturesAssetList() {
        if (!UserInfo.isLogin()) {
            return;
        }
        AssetApi.RequestFuturesAsset(guard(new ListListener<FuturesAssetListResponse>() {
            @Override
            void show(FuturesAssetListResponse response) {
                getUI().showFuturesAssetList(list(response.getArray()));
            }
        }));
    }

    public void getCoinPlusAssetList() {
        if (!UserInfo.isLogin()) {
            return;
        }
        AssetApi.RequestCoinplusAsset(guard(new ListListener<CoinplusAssetResponse>() {
            @Override
            void show(CoinplusAssetResponse response) {
                getUI().showCoinPlusLists(list(response.getArray()));
            }
        }));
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
        getUI().showAssetList(result);
    }

    public void searchMargin(String keyword, boolean hideSmall) {
        marginKeyword = keyword;
        marginHideSmall = hideSmall;
        List<MarginAccountAssetResponse.DataBean> result = new ArrayList<>();
        for (MarginAccountAssetResponse.DataBean bean : marginTokens) {
            if (match(bean.getTokenName(), NumberUtils.add2(bean.getFree(), bean.getLocked()), keyword, hideSmall)) {
                result.add(bean);
            }
        }
        getUI().showMarginLists(result);
    }

    private void loadOptionSymbols(final Runnable next) {
        TradeApi.RequestOptionSymbols(guard(new ListListener<OptionSymbolsResponse>() {
            @Override
            void show(OptionSymbolsResponse response) {
                SymbolDataManager.GetInstance().loadOptionSymbols(response);
            }

            @Override
            public void onAfter() {
                next.run();
            }
        }));
    }

    /** Loads the option symbols, then opens the trade of symbolId in buy mode as the row would. */
    public void RequestOptionSymbols(final String symbolId) {
        loadOptionSymbols(new Runnable() {
            @Override
            public void run() {
                CoinPairBean coinPairBean = SymbolDataManager.GetInstance().getSymbolInfoById(symbolId);
                if (coinPairBean != null) {
                    coinPairBean.setBuyMode(true);
                    coinPairBean.setNeedSwitchTradeTab(true);
                    EventBus.getDefault().postSticky(coinPairBean);
                }
            }
        });
    }
}
