/*
 * Lists a token's withdraw addresses and deletes one after the user confirms. The token id is read
 * from the intent once in initView, while the chain type is read from the intent on every
 * getChainType call. onResume passes both to the presenter and also asks for the user info. The
 * presenter calls showAddressList with the rows, and a click on a row's delete view opens an
 * AlertView whose lone other button asks the presenter to delete that bean.
 */
package io.bhex.app.account.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.account.presenter.AddressListPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.view.alertview.AlertView;
import io.bhex.baselib.view.alertview.OnItemClickListener;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.trade.bean.AddressListResponse;

import java.util.List;

/**
 * One token's saved withdraw addresses (extras "tokenId", "tokenName", "chainType"); each row can
 * be deleted after a confirmation. Reloaded on every resume.
 */
public class AddressListActivity extends BaseActivity<AddressListPresenter, AddressListPresenter.AddressListUI> implements AddressListPresenter.AddressListUI {
    private AddressAdapter adapter;
    /**
     * Set in initView from the "tokenId" extra; null if the extra is missing.
     */
    private String tokenId;

    @Override
    protected AddressListPresenter createPresenter() {
        return new AddressListPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_address_list_layout;
    }

    @Override
    protected AddressListPresenter.AddressListUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        tokenId = getIntent().getStringExtra("tokenId");
        TopBar topBar = viewFinder.find(R.id.topBar);
        topBar.setTitle(getIntent().getStringExtra("tokenName"));
        RecyclerView recyclerView = viewFinder.find(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // addEvent registers on this adapter, so it has to be created before addEvent runs.
        adapter = new AddressAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which is the list last given to
                // showAddressList.
                confirmDelete((AddressListResponse.AddressBean) adapter.getData().get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list loads again after returning from another screen.
        getPresenter().getAddressListByToken(tokenId, getChainType());
        getPresenter().getUserInfo();
    }

    private void confirmDelete(final AddressListResponse.AddressBean bean) {
        new AlertView(getString(R.string.string_delete_address_confirm), bean.getAddress(), getString(R.string.string_cancel),
                new String[]{getString(R.string.string_address_delete)}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Only position 0, the lone entry of the other-buttons array, deletes; any other
                // position does nothing.
                if (position == 0) {
                    getPresenter().deleteAddress(bean);
                }
            }
        }).show();
    }

    @Override
    public void showAddressList(List<AddressListResponse.AddressBean> datas) {
        adapter.setNewData(datas);
    }

    @Override
    public String getChainType() {
        // Read from the intent on each call rather than kept in a field.
        return getIntent().getStringExtra("chainType");
    }

    /** The presenter has saved the fresh user info; nothing on this screen shows it. */
    @Override
    public void requestUserInfoSuccess(UserInfoBean userInfo) {
    }

    /**
     * Static, so it holds no reference to the activity; each row is filled in convert.
     */
    private static class AddressAdapter extends BaseQuickAdapter<AddressListResponse.AddressBean, BaseViewHolder> {
        AddressAdapter() {
            // Starts with no data until showAddressList supplies it.
            super(R.layout.item_address_list_layout, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, AddressListResponse.AddressBean item) {
            helper.setText(R.id.address_remark, item.getRemark());
            helper.setText(R.id.address, item.getAddress());
            // Clicks on the delete view go to the activity's OnItemChildClickListener, not to a
            // row click.
            helper.addOnClickListener(R.id.address_delete);
        }
    }
}
