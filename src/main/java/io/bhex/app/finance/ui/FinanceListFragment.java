/*
 * Fragment version of the finance product list, driven by FinanceListFragmentPresenter through the
 * same FinanceListUI callback shape. createView inflates the activity's list layout, initViews
 * wires the top bar, refresh layout and a 200dp empty view, and showFinanceList attaches the
 * shared FinanceListAdapter on its first call and replaces data later. Pulling to refresh asks the
 * presenter to reload. Context comes from getActivity(), so these calls assume the fragment is
 * attached.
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
import io.bhex.app.base.BaseFragment;
import io.bhex.app.finance.adapter.FinanceListAdapter;
import io.bhex.app.finance.presenter.FinanceListFragmentPresenter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.finance.bean.FinanceBean;

import java.util.List;

public class FinanceListFragment extends BaseFragment<FinanceListFragmentPresenter, FinanceListFragmentPresenter.FinanceListUI> implements FinanceListFragmentPresenter.FinanceListUI, OnRefreshListener {

    private SmartRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TopBar topBar;
    private FinanceListAdapter adapter;
    private View emptyView;

    @Override
    protected FinanceListFragmentPresenter createPresenter() {
        return new FinanceListFragmentPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root gets no layout params from the
        // container here.
        return inflater.inflate(R.layout.activity_finance_list_layout, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        topBar = viewFinder.find(R.id.topBar);
        setTopbarNight(topBar);
        // Orders open only when UserInfo.isLogin returns true for the hosting activity with the
        // "login_caller_trade" caller.
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.isLogin(getActivity(), "login_caller_trade"))
                    IntentUtils.goCoinPlusOrders(getActivity());
            }
        });
        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = viewFinder.find(R.id.recyclerView);
        // Inflating against swipeRefresh without attaching it gives the empty view layout params,
        // which the next lines need to set its 200dp height.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = PixelUtils.dp2px(200);
        emptyView.setLayoutParams(layoutParams);
    }

    @Override
    protected FinanceListFragmentPresenter.FinanceListUI getUI() {
        return this;
    }

    @Override
    public void showFinanceList(List<FinanceBean> financeList) {
        // The first call builds the list; a null adapter means no list has been shown yet. Later
        // calls just hand the new list to the existing adapter.
        if (adapter == null) {
            adapter = new FinanceListAdapter(getActivity(), financeList);
            adapter.isFirstOnly(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);
            // Taps on a row's itemView reach here through the adapter's child-click registration;
            // position indexes the adapter's current data.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    FinanceBean item = (FinanceBean) adapter.getData().get(position);
                    IntentUtils.goFinanceDetail(getActivity(), item);
                }
            });

        } else {
            adapter.setNewData(financeList);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getPresenter().getFinanceList();
        // The spinner stops after one second regardless of the request; the reloaded data is shown
        // when the presenter calls showFinanceList.
        refreshLayout.finishRefresh(1000);
    }
}
