/*
 * Loads the user's margin loan records page by page and keeps the accumulated list for the UI.
 * onUIReady starts two independent requests: the token list for the filter and the first page.
 * loadMore asks for the page after the last loaded loan id. Each successful page is appended, or
 * replaces the list on a fresh load, and the whole list is sent again to showRecords. The size of
 * that page then decides between loadEnd and loadMoreComplete.
 */
package io.bhex.app.margin.presenter;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.sdk.trade.margin.MarginApi;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;
import io.bhex.sdk.trade.margin.bean.QueryLoanRecordResponse;

/**
 * Pages through the user's margin loans, newest first, filtered by the UI's token. A page shorter
 * than PAGE_SIZE is the last one.
 */
public class MarginLoanHistoryPresenter extends BasePresenter<MarginLoanHistoryPresenter.MarginLoanHistoryUI> {
    /**
     * A full page of 20 means more records may follow, so a last page of exactly 20 is only
     * recognized after one more request comes back short.
     */
    public static final int PAGE_SIZE = 20;

    public interface MarginLoanHistoryUI extends AppUI {
        void loadMoreComplete();

        void loadMoreFailed();

        void loadEnd();

        String getFilterTokenId();

        void updateMarginTokenConfig(List<MarginTokenConfigResponse.MarginToken> marginTokenList);

        void showRecords(List<QueryLoanRecordResponse.DataBean> records);
    }

    /**
     * Replaced by a new list on a fresh load; load-more pages are appended to it in place.
     */
    private List<QueryLoanRecordResponse.DataBean> records = new ArrayList<>();

    @Override
    public void onUIReady(BaseCoreActivity pActivity, MarginLoanHistoryUI pUI) {
        super.onUIReady(pActivity, pUI);
        getMarginTokenConfig();
        getHistoryRecords(false);
    }

    /** The first page for the current filter, or with loadMore the page after the last record. */
    public void getHistoryRecords(final boolean loadMore) {
        // An empty fromId starts from the newest record. loadMore with no records yet also sends
        // it, so that call acts like a first load that appends to an empty list.
        String fromId = loadMore && !records.isEmpty() ? records.get(records.size() - 1).getLoanOrderId() : "";
        // The UI's token filter is read on every call, so after the filter changes,
        // getHistoryRecords(false) reloads from the top.
        MarginApi.RequestLoanRecords(getUI().getFilterTokenId(), fromId, PAGE_SIZE, UISafeKeeper.guard(getUI(), new SimpleResponseListener<QueryLoanRecordResponse>() {
            @Override
            public void onSuccess(QueryLoanRecordResponse response) {
                super.onSuccess(response);
                // A failed first load leaves the list and the UI unchanged; only a failed
                // load-more is reported to the UI.
                if (!CodeUtils.isSuccess(response, true)) {
                    if (loadMore) {
                        getUI().loadMoreFailed();
                    }
                    return;
                }
                // A null array is treated as an empty page, which then ends paging through
                // loadEnd.
                List<QueryLoanRecordResponse.DataBean> page = response.getArray() == null ? new ArrayList<QueryLoanRecordResponse.DataBean>() : response.getArray();
                if (!loadMore) {
                    records = new ArrayList<>();
                }
                records.addAll(page);
                getUI().showRecords(records);
                // For example, with a first page of 20 and a second of 7: the first gives
                // loadMoreComplete, and the second, with 7 below 20, gives loadEnd.
                if (page.size() < PAGE_SIZE) {
                    getUI().loadEnd();
                } else {
                    getUI().loadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (loadMore) {
                    getUI().loadMoreFailed();
                }
            }
        }));
    }

    public void loadMore() {
        getHistoryRecords(true);
    }

    /** Every margin token, for the filter. */
    public void getMarginTokenConfig() {
        // The full token config is passed to the UI without filtering.
        MarginApi.getMarginTokenConfig("", UISafeKeeper.guard(getUI(), new SimpleResponseListener<MarginTokenConfigResponse>() {
            @Override
            public void onSuccess(MarginTokenConfigResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    getUI().updateMarginTokenConfig(response.getArray());
                }
            }
        }));
    }
}
