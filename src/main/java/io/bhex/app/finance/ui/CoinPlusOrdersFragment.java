/*
 * Shows coin-plus orders in a RecyclerView that serves as the fragment's whole view. The presenter
 * calls showOrders with each result. The first call creates the adapter together with an empty
 * view, and later calls replace its data. Each row shows the product name, a purchase or redeem
 * label with the amount and token, and the creation time.
 */
package io.bhex.app.finance.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.finance.presenter.CoinPlusOrdersPresenter;
import io.bhex.app.utils.DateUtils;
import io.bhex.sdk.finance.bean.CoinPlusOrderListResponse;

import java.util.List;

/**
 * The signed-in user's coin-plus orders: product, purchase or redeem with the amount, and time.
 */
public class CoinPlusOrdersFragment extends BaseFragment<CoinPlusOrdersPresenter, CoinPlusOrdersPresenter.CoinPlusOrdersUI> implements CoinPlusOrdersPresenter.CoinPlusOrdersUI {
    /**
     * The fragment's root view, built in code in createView rather than inflated.
     */
    private RecyclerView recyclerView;
    private OrderAdapter adapter;

    @Override
    protected CoinPlusOrdersPresenter createPresenter() {
        return new CoinPlusOrdersPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return recyclerView;
    }

    @Override
    protected CoinPlusOrdersPresenter.CoinPlusOrdersUI getUI() {
        return this;
    }

    @Override
    public void showOrders(List<CoinPlusOrderListResponse.OrderBean> orders) {
        // The adapter is created on the first result rather than with the view. The empty view
        // therefore appears only once a response has arrived, not while loading.
        if (adapter == null) {
            adapter = new OrderAdapter(orders);
            // The empty view is inflated against recyclerView for its layout params, but not
            // attached, because the adapter places it.
            adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, recyclerView, false));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(orders);
        }
    }

    private static class OrderAdapter extends BaseQuickAdapter<CoinPlusOrderListResponse.OrderBean, BaseViewHolder> {
        OrderAdapter(List<CoinPlusOrderListResponse.OrderBean> data) {
            super(R.layout.item_coinplus_order_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, CoinPlusOrderListResponse.OrderBean item) {
            holder.setText(R.id.order_name, item.productName);
            // Type 0 shows the purchase label and every other value shows redeem. Example: type 1,
            // amount 10 and token ETH give the redeem label followed by "10 ETH".
            holder.setText(R.id.order_amount, mContext.getString(item.type == 0 ? R.string.string_coinplus_purchase : R.string.string_coinplus_redeem) + " " + item.amount + " " + item.token);
            // The time of day comes first, followed by the date.
            holder.setText(R.id.order_time, DateUtils.getSimpleTimeFormat(item.createdAt, "HH:mm:ss yyyy/MM/dd"));
        }
    }
}
