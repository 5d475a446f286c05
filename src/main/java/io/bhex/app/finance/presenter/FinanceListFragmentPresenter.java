/*
 * Fetches the finance products through FinanceApi.getFinanceList when the page's UI is ready and
 * again on each getFinanceList call. A response that CodeUtils.isSuccess accepts goes to
 * showFinanceList. Any other response leaves the shown list as it is. The listener is guarded by
 * UISafeKeeper with the UI.
 */
package io.bhex.app.finance.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.sdk.finance.FinanceApi;
import io.bhex.sdk.finance.bean.FinanceBean;
import io.bhex.sdk.finance.bean.FinanceListResponse;

import java.util.List;

/**
 * Loads the finance products when the page is ready and again on each getFinanceList.
 */
public class FinanceListFragmentPresenter extends BasePresenter<FinanceListFragmentPresenter.FinanceListUI> {
    public interface FinanceListUI extends AppUI {
        void showFinanceList(List<FinanceBean> financeList);
    }

    @Override
    public void onUIReady(BaseCoreActivity pActivity, FinanceListUI pUI) {
        super.onUIReady(pActivity, pUI);
        // The first load runs only after super has stored the UI, which getFinanceList needs for
        // the guard.
        getFinanceList();
    }

    public void getFinanceList() {
        FinanceApi.getFinanceList(UISafeKeeper.guard(getUI(), new SimpleResponseListener<FinanceListResponse>() {
            @Override
            public void onSuccess(FinanceListResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    getUI().showFinanceList(response.getArray());
                }
            }
        }));
    }
}
