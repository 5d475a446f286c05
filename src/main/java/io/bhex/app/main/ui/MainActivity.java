/*
 * Shows three top-level pages in a ViewPager tied to a SkinTabLayout. It opens a pair's K-line
 * screen when a CoinPairBean is posted as a sticky event on the default EventBus. initView builds
 * the page list, attaches an adapter and the tabs that read from it, and registers for events
 * last. onDestroy unregisters before the base teardown. The presenter is the plain BasePresenter.
 */
package io.bhex.app.main.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.account.ui.AccountFragment;
import io.bhex.app.account.ui.MyAssetFragment;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.finance.ui.FinanceListFragment;
import io.bhex.app.skin.view.SkinTabLayout;
import io.bhex.app.utils.IntentUtils;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.sdk.quote.bean.CoinPairBean;

/**
 * The launcher: the top-level pages in a ViewPager under a SkinTabLayout. It receives the trading
 * pair the pages post (sticky CoinPairBean) to open that pair's screen.
 */
public class MainActivity extends BaseActivity<BasePresenter<AppUI>, AppUI> implements AppUI {
    /**
     * Filled once by addPages before the adapter is attached; the adapter indexes straight into
     * this list.
     */
    private final List<Pair<String, Fragment>> pages = new ArrayList<>();

    @Override
    protected BasePresenter<AppUI> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    /** The top-level pages in tab order: one (title, fragment) line each. */
    private void addPages() {
        pages.add(new Pair<String, Fragment>(getString(R.string.string_my_asset), new MyAssetFragment()));
        pages.add(new Pair<String, Fragment>(getString(R.string.main_tab_account), new AccountFragment()));
        pages.add(new Pair<String, Fragment>(getString(R.string.string_finance_title), new FinanceListFragment()));
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before setAdapter, because the adapter reads this list for its count, titles
        // and fragments.
        addPages();
        ViewPager viewPager = viewFinder.find(R.id.main_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position).second;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).first;
            }
        });
        viewFinder.<SkinTabLayout>find(R.id.main_tab).setupWithViewPager(viewPager);
        // Registered last: a sticky CoinPairBean that was already posted is delivered on
        // registration, and by then the pages are set up.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCoinPairSelected(CoinPairBean coinPairBean) {
        // Removing the sticky event first stops a later registration from receiving it again and
        // opening the same pair's screen a second time.
        EventBus.getDefault().removeStickyEvent(coinPairBean);
        IntentUtils.goKline(this, coinPairBean);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base onDestroy, so no event reaches the activity during or after
        // teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
