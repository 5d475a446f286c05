/*
 * Requests the coin-plus orders once, in onUIReady. It passes the response array to showOrders
 * when CodeUtils.isSuccessAutoLogin accepts the response for the activity with the
 * "login_caller_trade" caller. The listener is guarded by UISafeKeeper with the UI. There is no
 * reload method, so the orders are fetched again only on a new onUIReady.
 */
package io.bhex.app.finance.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.sdk.finance.FinanceApi;
import io.bhex.sdk.finance.bean.CoinPlusOrderListResponse;

import java.util.List;

/**
 * Loads the signed-in user's coin-plus orders once the list is ready.
 */
public class CoinPlusOrdersPresenter extends BasePresenter<CoinPlusOrdersPresenter.CoinPlusOrdersUI> {
    public interface CoinPlusOrdersUI extends AppUI {
        void showOrders(List<CoinPlusOrderListResponse.OrderBean> orders);
    }

    @Override
    public void onUIReady(BaseCoreActivity pActivity, CoinPlusOrdersUI pUI) {
        super.onUIReady(pActivity, pUI);
        // getUI() already returns pUI here, because super.onUIReady has just stored it.
        FinanceApi.getCoinPlusOrders(UISafeKeeper.guard(getUI(), new SimpleResponseListener<CoinPlusOrderListResponse>() {
            @Override
            public void onSuccess(CoinPlusOrderListResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccessAutoLogin(getActivity(), response, true, "login_caller_trade")) {
                    getUI().showOrders(response.getArray());
                }
            }
        }));
    }
}
