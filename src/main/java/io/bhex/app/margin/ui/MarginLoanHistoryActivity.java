/*
 * Shows the user's margin loan records as a list that can be filtered by token, refreshed and
 * paged. The activity acts as the presenter's UI. The presenter reads the filter through
 * getFilterTokenId and pushes results back through showRecords, updateMarginTokenConfig and the
 * load-more callbacks. Picking a token in the top-bar sheet, or pulling to refresh, stores the
 * token in currentToken and asks for the first page again. The adapter is created on the first
 * showRecords call and has its data replaced on later calls.
 */
package io.bhex.app.margin.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.margin.adapter.MarginLoanRecordAdapter;
import io.bhex.app.margin.presenter.MarginLoanHistoryPresenter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.baselib.view.alertview.AlertView;
import io.bhex.baselib.view.alertview.OnDismissListener;
import io.bhex.baselib.view.alertview.OnItemClickListener;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;
import io.bhex.sdk.trade.margin.bean.QueryLoanRecordResponse;

import java.util.ArrayList;
import java.util.List;

public class MarginLoanHistoryActivity extends
        BaseActivity<MarginLoanHistoryPresenter, MarginLoanHistoryPresenter.MarginLoanHistoryUI> implements MarginLoanHistoryPresenter.MarginLoanHistoryUI ,
        View.OnClickListener , BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    private TopBar topBar;

    private RecyclerView recyclerView;
    private View emptyView;
    private MarginLoanRecordAdapter adapter;
    private SmartRefreshLayout swipeRefresh;
    /**
     * Upper-cased token ids from the latest token config; the filter sheet is built from them, so
     * until config arrives it offers only the "all" entry.
     */
    private ArrayList<String> selectTokenList;
    /**
     * Filter token returned to the presenter by getFilterTokenId; the "all" choice sets it to the
     * empty string.
     */
    private String currentToken = "";
    /**
     * Last list passed to showRecords; item clicks index into it, so it must match what the
     * adapter shows.
     */
    private List<QueryLoanRecordResponse.DataBean> mCurrentOrders;

    @Override
    protected MarginLoanHistoryPresenter createPresenter() {
        return new MarginLoanHistoryPresenter();
    }

    @Override
    protected void initView() {
        super.initView();

        selectTokenList = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra gives null when no "token" extra was sent, so getFilterTokenId can
            // return null until a choice is made in the sheet.
            currentToken = intent.getStringExtra("token");
        }

        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        recyclerView = viewFinder.find(R.id.recyclerView);
        topBar = viewFinder.find(R.id.topBar);
        topBar.getDivider().setVisibility(View.GONE);
        topBar.setRightImg(R.mipmap.icon_margin_filter);
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every tap so it reflects the latest config; "all" sits at index 0, so
                // the token at selectTokenList index i appears at position i + 1 (e.g. position 2
                // is the second token).
                List<String> allTokenList = new ArrayList<>();
                allTokenList.add(getString(R.string.string_all));
                allTokenList.addAll(selectTokenList);
                AlertView alertView = new AlertView(null, null, getString(R.string.string_cancel),
                        null, allTokenList, MarginLoanHistoryActivity.this,
                        AlertView.Style.ActionSheet, new OnItemClickListener(){
                    @Override
                    public void onItemClick(Object o, int position) {
                        // A position of -1 returns without touching the filter or reloading.
                        if (position == -1) {
                            return;
                        }

                        // Position 0 is the "all" entry; the bounds check on the next branch drops
                        // any position past the end of the list.
                        if (position == 0) {
                            currentToken = "";
                            getPresenter().getHistoryRecords(false);
                        } else if(position < allTokenList.size()){
                            currentToken = allTokenList.get(position);
                            getPresenter().getHistoryRecords(false);
                        }
                    }
                });

                alertView.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {

                    }
                });
                alertView.show();
            }
        });

        // Inflating against swipeRefresh without attaching gives the view layout params from that
        // parent, so getLayoutParams below is not null; the height is then fixed at 200dp.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = PixelUtils.dp2px(200);
        emptyView.setLayoutParams(layoutParams);
    }

    @Override
    protected void addEvent() {
        super.addEvent();

        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_margin_loan_history;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected MarginLoanHistoryPresenter.MarginLoanHistoryUI getUI() {
        return this;
    }

    @Override
    public void onLoadMoreRequested() {
        getPresenter().loadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Token config and records are requested together; the spinner is closed after 1000 ms
        // whether or not either request has answered.
        getPresenter().getMarginTokenConfig();
        getPresenter().getHistoryRecords(false);
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void loadMoreComplete() {
        // The adapter exists only after the first showRecords, so these load-more callbacks do
        // nothing before then.
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreFailed() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void loadEnd() {
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public String getFilterTokenId() {
        return currentToken;
    }

    @Override
    public void updateMarginTokenConfig(List<MarginTokenConfigResponse.MarginToken> marginTokenList) {
        // A null list keeps the previous tokens; ids are upper-cased, so a token picked in the
        // sheet reaches the presenter in upper case.
        if (marginTokenList != null) {
            selectTokenList.clear();
            for (MarginTokenConfigResponse.MarginToken token: marginTokenList) {
                selectTokenList.add(token.getTokenId().toUpperCase());
            }
        }
    }


    @Override
    public void showRecords(List<QueryLoanRecordResponse.DataBean> mCurrentOrders) {
        // Stored before the adapter is touched so the item-click listener below reads the new
        // list.
        this.mCurrentOrders = mCurrentOrders;

        // On the first call the adapter gets its load-more hook, its empty view and its click
        // handling, and is attached to the list with a vertical layout.
        if (adapter == null) {
            adapter = new MarginLoanRecordAdapter(this, mCurrentOrders);
            adapter.isFirstOnly(false);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(emptyView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the activity's field rather than the adapter passed in, so it depends
                    // on the field and the adapter holding the same list.
                    QueryLoanRecordResponse.DataBean recordBean = MarginLoanHistoryActivity.this.mCurrentOrders.get(position);
                    IntentUtils.goMarginRecordDetail(MarginLoanHistoryActivity.this, recordBean);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else  {
            // Later results replace the adapter's data instead of building a new adapter.
            adapter.setNewData(mCurrentOrders);
        }
    }
}
