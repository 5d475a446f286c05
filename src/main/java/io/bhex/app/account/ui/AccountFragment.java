/*
 * Shows the account page and switches between a signed-in layout and a signed-out layout on each
 * resume. The presenter calls back into the AccountUI methods to fill in the user id, custom
 * labels, order count, level and point card. The labels go into a horizontal RecyclerView whose
 * adapter starts empty and gets new data with each user info. The buttons open login, margin loan
 * history, a margin coin dialog or favorites editing.
 */
package io.bhex.app.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import io.bhex.app.R;
import io.bhex.app.account.adapter.TagAdapter;
import io.bhex.app.account.presenter.AccountPresenter;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.margin.ui.MarginLoanHistoryActivity;
import io.bhex.app.market.ui.EditOptionalActivity;
import io.bhex.app.market.ui.MarginCoinDialogFragment;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.account.bean.UserLevelInfoResponse;

/**
 * The account page: signed in, the user's id, labels, level, open-order count and point card;
 * signed out, a sign-in button. Below them the rows that open screens nothing else opens.
 */
public class AccountFragment extends BaseFragment<AccountPresenter, AccountPresenter.AccountUI> implements AccountPresenter.AccountUI {
    /**
     * Created in initViews; showUserInfo hands it new data, so it must exist before that runs.
     */
    private TagAdapter tagAdapter;

    @Override
    protected AccountPresenter createPresenter() {
        return new AccountPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    protected AccountPresenter.AccountUI getUI() {
        // The fragment is its own UI, so the presenter's callbacks land in the methods below.
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        RecyclerView tags = viewFinder.find(R.id.account_tags);
        tags.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Starts with an empty list; the labels appear once showUserInfo supplies them.
        tagAdapter = new TagAdapter(new ArrayList<UserInfoBean.CustomLabelListBean>());
        tags.setAdapter(tagAdapter);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.account_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        viewFinder.find(R.id.account_margin_loans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MarginLoanHistoryActivity.class));
            }
        });
        viewFinder.find(R.id.account_margin_markets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown as a child fragment under the tag "margin_coin", with both constructor
                // arguments null.
                new MarginCoinDialogFragment(null, null).show(getChildFragmentManager(), "margin_coin");
            }
        });
        viewFinder.find(R.id.account_edit_favorites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EditOptionalActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter refreshes the user, level and point cards; the open orders are asked here.
        if (UserInfo.isLogin()) {
            // The user stored in UserManager is shown at once, before the presenter's refresh
            // answers.
            showUserInfo(UserManager.getInstance().getUserInfo());
            getPresenter().getCurrentEntrustOrders();
        } else {
            // Only the layouts switch; the signed-in texts keep their old values while hidden.
            resetUnloginStatus();
        }
    }

    @Override
    public void showUserInfo(UserInfoBean bean) {
        viewFinder.find(R.id.account_login_layout).setVisibility(View.VISIBLE);
        viewFinder.find(R.id.account_unlogin_layout).setVisibility(View.GONE);
        // account_uid is a format string that takes the user id.
        viewFinder.textView(R.id.account_user_id).setText(getString(R.string.account_uid, bean.getUserId()));
        // Replaces the label list with this user's labels.
        tagAdapter.setNewData(bean.getCustomLabelList());
    }

    @Override
    public void resetUnloginStatus() {
        viewFinder.find(R.id.account_login_layout).setVisibility(View.GONE);
        viewFinder.find(R.id.account_unlogin_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void showOrderNum(String num) {
        // num is put into the account_open_orders string as given.
        viewFinder.textView(R.id.account_order_num).setText(getString(R.string.account_open_orders, num));
    }

    @Override
    public void showPointView(boolean needShow) {
        // GONE rather than INVISIBLE, so a hidden card takes no space.
        viewFinder.find(R.id.account_point_card).setVisibility(needShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateUserLevelVisible(boolean isVisible) {
        // The level's visibility is set here apart from its text, which updateUserLevelInfo fills.
        viewFinder.find(R.id.account_user_level).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateUserLevelInfo(UserLevelInfoResponse response) {
        // Fills in the level name only; whether it is shown is decided by updateUserLevelVisible.
        viewFinder.textView(R.id.account_user_level).setText(getString(R.string.account_user_level, response.getLevelName()));
    }
}
