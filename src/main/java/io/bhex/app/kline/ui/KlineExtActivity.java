/*
 * Builds the K-line screen for one pair on top of BaseKlineShareActivity and then serves as the
 * KlinePresenter's UI. initView reads the pair, runs the base initView and fills the period tabs.
 * It then sets up two pagers through the inner Pages adapter and prepares the share strip before
 * calling init. After that the presenter pushes the ticker, trades and favorite state into the
 * views, and showDepthChart forwards depth data to the depth page. register and unregister follow
 * onResume and onPause.
 */
package io.bhex.app.kline.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvevio.kline.KlineKind;
import com.ralvevio.kline.widget.TabButtonItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.kline.BaseKlineShareActivity;
import io.bhex.app.kline.presenter.KlinePresenter;
import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.DepthDataBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TradeListResponse;

/**
 * The K-line screen of one pair (intent extra "coinPair", a CoinPairBean): market header, period
 * tabs over the depth chart (page 0) and the K-line chart (page 1), and below them the order book,
 * the latest trades and the token introduction. A screenshot taken while it is shown opens the
 * share dialog.
 */
public class KlineExtActivity extends BaseKlineShareActivity<KlinePresenter, KlinePresenter.KlineUI> implements KlinePresenter.KlineUI {
    /**
     * Filled from the pair before super.initView() runs; these are public so other classes can
     * read them.
     */
    public String baseTokenName;
    public String quoteTokenName;
    /**
     * Kept so the pair can be put into the fragment arguments built later in initView.
     */
    private CoinPairBean coinPairBean;
    /**
     * Page 0 of the upper pager, held so that showDepthChart can reach it.
     */
    private DepthFragment depthFragment;
    /**
     * Held so that showTrades can forward the presenter's trades to it.
     */
    private TradeListFragment tradeListFragment;

    @Override
    protected KlinePresenter createPresenter() {
        return new KlinePresenter();
    }

    @Override
    protected void initView() {
        // The intent must carry this extra, because the next line dereferences it.
        coinPairBean = (CoinPairBean) getIntent().getSerializableExtra("coinPair");
        baseTokenName = coinPairBean.getBaseTokenName();
        quoteTokenName = coinPairBean.getQuoteTokenName();
        super.initView();
        topBar.setTitle(baseTokenName + "/" + quoteTokenName);
        ((TextView) topBar.findViewById(R.id.topbar_title)).setTextColor(ContextCompat.getColor(this, R.color.white));
        topMarketView = findViewById(R.id.topMarketView);

        tab_kline = findViewById(R.id.tab_kline);
        ArrayList<TabButtonItem> tabs = new ArrayList<>();
        // Each of the four period keys is passed both as looked up in KlineKind.kind_t_map and as
        // itself, with 1 as the middle argument. The "more" and depth tabs that follow use 2 and 3
        // with an empty last argument.
        for (String kind : new String[]{"kind_t_15m", "kind_t_1h", "kind_t_4h", "kind_t_1d"}) {
            tabs.add(new TabButtonItem(KlineKind.kind_t_map.get(kind), 1, kind));
        }
        tabs.add(new TabButtonItem(getString(R.string.string_more), 2, ""));
        tabs.add(new TabButtonItem(getString(R.string.string_depth), 3, ""));
        tab_kline.setTabList(tabs);
        // The activity itself receives tab checks.
        tab_kline.setCheckTabListener(this);

        // KlineFragment reads the pair under "coinPair", BookListFragment under "symbols".
        Bundle args = new Bundle();
        args.putSerializable("coinPair", coinPairBean);
        args.putSerializable("symbols", coinPairBean);
        // klineFragment is not created in this method, so it must already exist by this point,
        // because it is dereferenced here.
        klineFragment.setArguments(args);
        depthFragment = new DepthFragment();
        // The depth page comes first, which makes the chart page 1; the empty titles give the
        // pages no title text.
        viewPagerKline.setAdapter(new Pages(Arrays.asList(new Pair<>("", depthFragment), new Pair<>("", (Fragment) klineFragment))));
        // The screen opens on the chart rather than on the depth page.
        viewPagerKline.setCurrentItem(1);
        // The chart loads the saved period once its view exists.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f == klineFragment) {
                    // The time-share key has no period suffix to parse, so it maps to "1m". Any
                    // other key passes the text after its last underscore, so "kind_t_4h" becomes
                    // "4h".
                    if ("kind_t_1fenshi".equals(KlineKind.KIND_T)) {
                        klineFragment.switchTime("1m");
                    } else {
                        klineFragment.switchKlineTypeByString(KlineKind.KIND_T.substring(KlineKind.KIND_T.lastIndexOf("_") + 1));
                    }
                }
            }
        }, false);

        tab = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewPager);
        // Each lower page receives the pager itself; TradeListFragment uses it to register its
        // view for position 1.
        BookListFragment bookListFragment = new BookListFragment(viewPager);
        bookListFragment.setArguments(args);
        tradeListFragment = new TradeListFragment(viewPager);
        itemsKline = Arrays.asList(new Pair<>(getString(R.string.string_kline_book), bookListFragment),
                new Pair<>(getString(R.string.string_kline_trades), tradeListFragment),
                new Pair<>(getString(R.string.string_kline_intro), new TokenBriefIntroductionFragment(viewPager)));
        // The second Pages adapter uses the same support fragment manager as the upper pager.
        viewPager.setAdapter(new Pages(itemsKline));
        tab.setupWithViewPager(viewPager);

        // The strip appended to a screenshot: the QR code of the share URL and the share texts.
        shareConfig = ShareConfigUtils.getShareConfig();
        shareView = LayoutInflater.from(this).inflate(R.layout.layout_kline_share_strip, null);
        shareQrcodeImg = shareView.findViewById(R.id.share_qrcode);
        shareName = shareView.findViewById(R.id.share_name);
        shareName.setText(shareConfig.getTitle());
        shareDesp = shareView.findViewById(R.id.share_desp);
        shareDesp.setText(shareConfig.getDescription());
        shareUrl = shareConfig.getOpenUrl();
        // Called last, once the share view, its texts and shareUrl are all in place.
        init(getContentResolver(), this);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // The top-bar button only asks the presenter to toggle; the icon is updated separately
        // through showFavorite.
        topBar.setRightOnClickListener(v -> getPresenter().toggleFavorite());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so whatever register sets up is active only between
        // resume and pause.
        register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregister();
    }

    @Override
    protected void onDestroy() {
        // Quits mHandlerThread before the base class's onDestroy runs.
        mHandlerThread.quit();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including an undefined one, counts as vertical.
        isVerticalScreen = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;
        if (isVerticalScreen) {
            showPortView();
        } else {
            showLandView();
        }
    }

    @Override
    public void showTicker(TickerBean ticker) {
        // Both headers receive every ticker, so after a change of orientation the newly shown
        // header already has current data.
        portViewHolder.showTicker(ticker);
        landViewHolder.showTicker(ticker);
    }

    @Override
    public void showTrades(List<TradeListResponse.TradeBean> trades) {
        tradeListFragment.showTrades(trades);
    }

    @Override
    public void showFavorite(boolean isFavorite) {
        topBar.setRightImg(isFavorite ? R.mipmap.icon_favorite_checked : R.mipmap.ic_favorite_white);
    }

    /** The pages of a pager: (title, fragment) pairs. */
    private class Pages extends FragmentPagerAdapter {
        /**
         * These fragment instances are kept for the adapter's whole life; getItem hands out the
         * same objects rather than creating new ones.
         */
        private final List<Pair<String, Fragment>> items;

        Pages(List<Pair<String, Fragment>> items) {
            super(getSupportFragmentManager());
            this.items = items;
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position).second;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).first;
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }

    /** Called by the order book's presenter with each depth it loads. */
    public void showDepthChart(DepthDataBean depth) {
        // If the depth page's view has not been created yet, setDepth drops this depth.
        depthFragment.setDepth(depth);
    }
}
