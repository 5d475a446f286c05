/*
 * Lists tokens in a single-column RecyclerView, each row showing the token name and its formatted
 * address count, and opens that token's address list when a row is tapped. The presenter delivers
 * the tokens through showQuotaTokens, which replaces the adapter's rows. The adapter starts with
 * no data, so the list stays empty until that call. initView has to create the adapter before
 * addEvent and the presenter callback use it, and BaseActivity.onCreate calls them in exactly that
 * order.
 */
package io.bhex.app.account.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.account.presenter.CoinAddressPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.quote.bean.QuoteTokensBean;

import java.util.List;

/**
 * The tokens with the number of withdraw addresses saved for each; a tap opens the token's list.
 */
public class CoinAddressActivity extends BaseActivity<CoinAddressPresenter, CoinAddressPresenter.CoinAddressUI> implements CoinAddressPresenter.CoinAddressUI {
    /**
     * Created in initView; both the click listener and showQuotaTokens depend on it.
     */
    private TokenAdapter adapter;

    @Override
    protected CoinAddressPresenter createPresenter() {
        return new CoinAddressPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_coin_address_layout;
    }

    @Override
    protected CoinAddressPresenter.CoinAddressUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        RecyclerView recyclerView = viewFinder.find(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TokenAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, so the item is the one shown in
                // the tapped row, even after a data replacement.
                QuoteTokensBean.TokenItem item = (QuoteTokensBean.TokenItem) adapter.getData().get(position);
                IntentUtils.goAddressList(CoinAddressActivity.this, item.getTokenId(), item.getTokenName(), "");
            }
        });
    }

    @Override
    public void showQuotaTokens(List<QuoteTokensBean.TokenItem> datas) {
        // Replaces every row shown so far with the new list rather than appending to it.
        adapter.setNewData(datas);
    }

    private static class TokenAdapter extends BaseQuickAdapter<QuoteTokensBean.TokenItem, BaseViewHolder> {
        TokenAdapter() {
            // Null initial data makes the list start empty until showQuotaTokens supplies rows.
            super(R.layout.item_coin_address_layout, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuoteTokensBean.TokenItem item) {
            helper.setText(R.id.token_name, item.getTokenName());
            // The count is formatted through the string_address_count resource, so its wording and
            // placement come from that resource.
            helper.setText(R.id.address_count, mContext.getString(R.string.string_address_count, item.getAddressCount()));
        }
    }
}
