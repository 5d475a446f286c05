/*
 * Shows the user's coin-plus orders inside a fragment container, with no presenter logic of its
 * own. initView wires the top bar, sets its title and places a new CoinPlusOrdersFragment in the
 * container from getContentView. isNeedLogin returns true, telling BaseActivity this screen needs
 * a logged-in user.
 */
package io.bhex.app.finance.ui;

import android.view.View;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.view.TopBar;
import io.bhex.app.web.presenter.NullPresenter;

public class CoinPlusOrdersActivity extends BaseActivity<NullPresenter, NullPresenter.NullUI> implements NullPresenter.NullUI {
    private TopBar topBar;
    private CoinPlusOrdersFragment mCoinPlusOrdersFragment;

    @Override
    protected NullPresenter createPresenter() {
        return new NullPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        topBar = findViewById(R.id.topBar);
        setTopbarNight(topBar);
        // The left top-bar button goes through onBackPressed, so it behaves the same as the system
        // back key.
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A new fragment is created on every initView call; the replace below keeps the container
        // to one instance.
        mCoinPlusOrdersFragment = new CoinPlusOrdersFragment();
        topBar.setTitle(getString(R.string.string_asset_coinplus_order));
        // The container id must exist in activity_fragment_container_layout, which getContentView
        // supplies. Replace drops a fragment restored with a recreated activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mCoinPlusOrdersFragment).commit();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fragment_container_layout;
    }

    @Override
    protected NullPresenter.NullUI getUI() {
        return this;
    }

    /**
     * Returning true marks this screen as login-only for the base activity.
     */
    @Override
    protected boolean isNeedLogin() {
        return true;
    }
}
