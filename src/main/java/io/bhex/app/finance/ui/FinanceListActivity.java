/*
 * Lists finance products in a pull-to-refresh RecyclerView, backed by FinanceListPresenter. The
 * presenter calls showFinanceList, which builds the adapter, layout manager, empty view and click
 * handling on the first call and only swaps the data afterwards. A pull-to-refresh asks the
 * presenter for the list again. The activity adds itself to ActivityCache in onCreate and removes
 * itself in onDestroy, so the cache only holds live finance screens.
 */
package io.bhex.app.finance.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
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
import io.bhex.app.finance.adapter.FinanceListAdapter;
import io.bhex.app.finance.presenter.FinanceListPresenter;
import io.bhex.app.utils.ActivityCache;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.finance.bean.FinanceBean;

import java.util.List;

public class FinanceListActivity extends BaseActivity<FinanceListPresenter, FinanceListPresenter.FinanceListUI> implements FinanceListPresenter.FinanceListUI, OnRefreshListener {
    private SmartRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TopBar topBar;
    private FinanceListAdapter adapter;
    private View emptyView;

    @Override
    protected FinanceListPresenter createPresenter() {
        return new FinanceListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate so the cache sees an activity the base class has already
        // set up; onDestroy removes it again.
        ActivityCache.getInstance().addFinanceActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCache.getInstance().removeFinanceActivity(this);
    }

    @Override
    protected void initView() {
        super.initView();
        topBar = viewFinder.find(R.id.topBar);
        setTopbarNight(topBar);
        // The right top-bar button opens the coin-plus orders only when UserInfo.isLogin returns
        // true for the "login_caller_trade" caller; otherwise nothing is opened here.
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.isLogin(FinanceListActivity.this, "login_caller_trade"))
                    IntentUtils.goCoinPlusOrders(FinanceListActivity.this);
            }
        });
        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = viewFinder.find(R.id.recyclerView);
        // Passing swipeRefresh as the parent with attachToRoot false makes the inflater create
        // layout params without adding the view, which is why getLayoutParams below is not null.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        // The empty view is fixed at 200dp tall, converted to pixels for this device.
        layoutParams.height = PixelUtils.dp2px(200);
        emptyView.setLayoutParams(layoutParams);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_finance_list_layout;
    }

    @Override
    protected FinanceListPresenter.FinanceListUI getUI() {
        return this;
    }

    @Override
    public void showFinanceList(List<FinanceBean> financeList) {
        // Setup runs only on the first list, since recyclerView has no adapter until then; later
        // lists reuse the adapter and just replace its data.
        if (adapter == null) {
            adapter = new FinanceListAdapter(this, financeList);
            // With isFirstOnly false the adapter's load animation plays each time a row appears,
            // not only on its first appearance.
            adapter.isFirstOnly(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The item is read from the adapter's current data, so after setNewData a tap
                    // at a position opens the product now shown there.
                    FinanceBean item = (FinanceBean) adapter.getData().get(position);
                    IntentUtils.goFinanceDetail(FinanceListActivity.this, item);
                }
            });

        } else {
            adapter.setNewData(financeList);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getPresenter().getFinanceList();
        // The refresh indicator is closed after 1000 ms whether or not getFinanceList has
        // returned; the new list arrives through showFinanceList.
        refreshLayout.finishRefresh(1000);
    }
}
