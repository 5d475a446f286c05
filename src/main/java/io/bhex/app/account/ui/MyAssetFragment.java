/*
 * Builds the account asset page: a grand total at the top, a pager of category cards (wallet,
 * futures, margin, option, finance), and one list section per category under the pager. Totals
 * come from the AssetUtilsManager snapshot, which is read in initViews and again in OnAssetChanged
 * while the fragment is registered as an observer during visibility. Row data comes from presenter
 * requests sent in onVisibleChanged and on pull-to-refresh, and the presenter answers through the
 * show* callbacks. The selected pager page decides which list section and which sub-total header
 * are visible, matched through the page view's string tag. The eye checkbox is persisted in SPEx,
 * sets isOpenEye, and redraws totals and every list so amounts appear or are masked with a star
 * string.
 */
package io.bhex.app.account.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.account.adapter.MyAssetMultiplePagerAdapter;
import io.bhex.app.account.presenter.MyAssetPresenter;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.skin.view.SkinTabLayout;
import io.bhex.app.utils.BasicFunctionsUtil;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.ShadowDrawable;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.baselib.view.alertview.AlertView;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.config.bean.BasicFunctionsConfig;
import io.bhex.sdk.data_manager.AssetUtilsManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.data_manager.SymbolDataManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.bean.AllAssetResponse;
import io.bhex.sdk.trade.bean.AssetListResponse;
import io.bhex.sdk.trade.bean.CoinplusAssetResponse;
import io.bhex.sdk.trade.bean.FuturesAssetListResponse;
import io.bhex.sdk.trade.bean.OptionAssetListResponse;
import io.bhex.sdk.trade.bean.OptionHoldOrderResponse;
import io.bhex.sdk.trade.margin.bean.MarginAccountAssetResponse;
import io.bhex.sdk.trade.margin.bean.MarginAllPositionResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's UI, the checkbox and text listener for the wallet filters, and the
 * AssetUtilsManager observer, so several callbacks below come from outside this class.
 */
public class MyAssetFragment extends BaseFragment<MyAssetPresenter, MyAssetPresenter.MyAssetUI> implements MyAssetPresenter.MyAssetUI, CompoundButton.OnCheckedChangeListener, TextWatcher, AssetUtilsManager.AssetChangeInterface, View.OnClickListener {

    /**
     * Log tag for the scroll diagnostics written in addEvent.
     */
    private static final String TAG = "MyAssetFragments";

    private TopBar topBar;
    private NestedScrollView nestedScrollView;
    private TextView totalAssetTitleTx, totalAssetTx, totalAssetCurrencyTx;
    private TextView categoryTotalAssetTitleTx, categoryTotalAssetTx,
            categoryTotalAssetCurrencyTx;
    private TextView marginTotalAssetTitleTx, marginTotalAssetTx, marginTotalAssetCurrencyTx;
    private TextView marginDepositAssetTitleTx, marginDepositAssetTx;
    private CheckBox eyeCheckbox;

    private boolean isVisibleAsset;
    private SmartRefreshLayout swipeRefresh;
    private LinearLayout bb_asset_layout;
    private RecyclerView recyclerView;
    private CheckBox isInvisibleCbox;
    private CheckBox isMarginInvisibleCbox;
    private EditText searchEditText;
    private AssetListAdapter assetListAdapter;
    /**
     * Holds the last grand total formatted by setTotalAsset; the parameter of setCategoryAssetInfo
     * has the same name and does not touch it.
     */
    private String totalAsset = "";
    private String totalAssetCurrency = "";
    /**
     * Each list field starts as the list its adapter was built with, then is replaced by whatever
     * reference the matching show* callback receives, including null; switchEye passes these
     * fields back into the show methods.
     */
    private List<AssetListResponse.BalanceBean> mTokenList = new ArrayList<>();
    private List<OptionAssetListResponse.OptionAssetBean> mOptionTokenList = new ArrayList<>();
    private List<FuturesAssetListResponse.FuturesAssetBean> mfuturesTokenList = new ArrayList<>();
    private List<OptionHoldOrderResponse.OptionHoldOrderBean> mOptionHoldOrderList = new ArrayList<>();
    private List<CoinplusAssetResponse.CoinplusItemBean> mCoinPlusTokenList = new ArrayList<>();
    private List<MarginAccountAssetResponse.DataBean> mMarginTokenList = new ArrayList<>();
    private RecyclerView futures_recyclerView;
    private FuturesAssetListAdapter futuresAssetListAdapter;
    private LinearLayout futures_asset_layout;

    private RecyclerView option_recyclerView, option_hold_recyclerView;
    private LinearLayout option_asset_layout;
    private OptionAssetListAdapter optionAssetListAdapter;
    private OptionHoldOrdersAdapter optionHoldOrdersAdapter;
    private BasicFunctionsConfig basicFunctionsConfig;

    private RecyclerView coinplus_recyclerView;
    private CoinplusAdapter coinplusAdapter;
    private LinearLayout coinplus_asset_layout;

    private RecyclerView margin_recyclerView;
    private MarginAssetListAdapter marginAdapter;
    private LinearLayout margin_asset_layout;
    private RelativeLayout category_asset_rela;

    private TextView option_asset_available, option_asset_earnest_money, option_asset_frozen;
    private RelativeLayout margin_asset_rela;
    private AlertView moreAlertView;

    private SkinTabLayout tabAssetCategory;
    /**
     * Request codes for SetTab, not pager indexes; SetTab and showAssetView turn each into a page
     * by the page view's tag, so the values need not match positions.
     */
    public static final int TAB_WALLET = 0;
    public static final int TAB_OPTION = 2;
    public static final int TAB_FINANCE = 3;
    public static final int TAB_MARGIN = 4;
    /**
     * Titles of the enabled categories in display order, filled by initAssetCategoryTab and
     * indexed in step with fragments.
     */
    private ArrayList<String> mTabEntities = new ArrayList<>();
    /**
     * One placeholder Fragment per title, so MyPagerAdapter's count equals the number of titles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewPager walletVp;
    private MyAssetMultiplePagerAdapter walletAdapter;
    private EditText marginSearchEditText;
    /**
     * Same titles as an array, handed to MyAssetMultiplePagerAdapter when it is built or
     * refreshed.
     */
    private String[] assetTitlesArray;
    /**
     * True shows real amounts, false makes every total setter and every adapter convert overwrite
     * amounts with string_star_star; loaded from SPEx in onResume and changed in switchEye.
     */
    private boolean isOpenEye;

    /**
     * Snapshots taken from AssetUtilsManager; either may be null, in which case showAssetView
     * draws nothing and setMarginAssetInfo shows placeholders.
     */
    private AllAssetResponse mAllAssetResponse;
    private MarginAllPositionResponse mMarginPositionResponse;

    /**
     * Pager index to open once pages exist; SetTab resets it to 0 before searching, so an
     * unmatched tag falls back to the first page.
     */
    private int defaultTab = TAB_WALLET;
    /**
     * Last tab constant passed to SetTab, or -1 when none has been requested; showAssetView uses
     * it to pick the page when the pager adapter is first built.
     */
    private int currentTab = -1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and not attached, since the base fragment places the returned
        // view itself.
        return inflater.inflate(R.layout.activity_my_asset_layout, null, false);
    }

    @Override
    protected MyAssetPresenter createPresenter() {
        return new MyAssetPresenter();
    }

    /**
     * Finds every view, gives each list section an adapter over its initial list and a sized empty
     * view, builds the category tabs, then draws totals from the cached snapshot; the tabs must
     * exist first because showAssetView passes assetTitlesArray to the pager adapter.
     */
    @Override
    protected void initViews() {
        super.initViews();
        topBar = viewFinder.find(R.id.topBar);
        setTopbarNight(topBar);
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreAction();
            }
        });
        nestedScrollView = viewFinder.find(R.id.nestedScrollView);
        basicFunctionsConfig = BasicFunctionsUtil.getBasicFunctionsConfig();
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        totalAssetTitleTx = viewFinder.find(R.id.asset_total_txt);
        totalAssetTx = viewFinder.find(R.id.asset_total);
        totalAssetCurrencyTx = viewFinder.find(R.id.asset_total_currency);
        categoryTotalAssetTitleTx = viewFinder.find(R.id.category_asset_total_txt);
        categoryTotalAssetTx = viewFinder.find(R.id.category_asset_total);
        categoryTotalAssetCurrencyTx = viewFinder.find(R.id.category_asset_total_currency);

        marginTotalAssetTitleTx = viewFinder.find(R.id.margin_asset_total_txt);
        marginTotalAssetTx = viewFinder.find(R.id.margin_asset_total);
        marginTotalAssetCurrencyTx = viewFinder.find(R.id.margin_asset_total_currency);
        marginDepositAssetTitleTx = viewFinder.find(R.id.margin_deposit_asset_txt);
        marginDepositAssetTx = viewFinder.find(R.id.margin_deposit_total);

        category_asset_rela = viewFinder.find(R.id.category_asset_rela);
        margin_asset_rela = viewFinder.find(R.id.margin_asset_rela);

        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        eyeCheckbox = viewFinder.find(R.id.asset_eye);
        // Background follows night mode; onVisibleChanged applies the same colour again each time
        // the page becomes visible.
        swipeRefresh.setBackgroundColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.white_night : R.color.white));
        bb_asset_layout = viewFinder.find(R.id.bb_asset_layout);
        // The wallet section starts visible and the others hidden, matching pager index 0 before
        // any page change fires.
        bb_asset_layout.setVisibility(View.VISIBLE);
        recyclerView = viewFinder.find(R.id.recyclerView);


        assetListAdapter = new AssetListAdapter(mTokenList);
        View emptyView = mInflater.inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        // The placeholder gets a fixed height converted from dp; the wallet and margin lists use
        // 300 dp, futures and option 200 dp, finance 320 dp.
        layoutParams.height = PixelUtils.dp2px(300);
        emptyView.setLayoutParams(layoutParams);

        // With this BaseQuickAdapter option, header and footer views stay visible together with
        // the empty view.
        assetListAdapter.setHeaderAndEmpty(true);
        assetListAdapter.setEmptyView(emptyView);
        // False lets the item animation run whenever a row appears, not only on the first load.
        assetListAdapter.isFirstOnly(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(assetListAdapter);

        searchEditText = viewFinder.find(R.id.search_edit);
        ShadowDrawable.setShadow(searchEditText);
        // Focus moves to the total text so the search field does not start focused.
        searchEditText.clearFocus();
        totalAssetTx.requestFocus();

        isInvisibleCbox = viewFinder.find(R.id.btn_invisible_other_entrust);

        futures_asset_layout = viewFinder.find(R.id.futures_asset_layout);
        futures_asset_layout.setVisibility(View.GONE);
        futures_recyclerView = viewFinder.find(R.id.futures_recyclerView);
        futuresAssetListAdapter = new FuturesAssetListAdapter(mfuturesTokenList);
        View emptyFuturesView = mInflater.inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams emptyFuturesViewLayoutParams = emptyFuturesView.getLayoutParams();
        emptyFuturesViewLayoutParams.height = PixelUtils.dp2px(200);
        emptyFuturesView.setLayoutParams(emptyFuturesViewLayoutParams);
        futuresAssetListAdapter.setHeaderAndEmpty(true);
        futuresAssetListAdapter.setEmptyView(emptyFuturesView);
        futuresAssetListAdapter.isFirstOnly(false);
        futures_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        futures_recyclerView.setAdapter(futuresAssetListAdapter);

        option_asset_layout = viewFinder.find(R.id.option_asset_layout);
        option_asset_layout.setVisibility(View.GONE);
        option_recyclerView = viewFinder.find(R.id.option_recyclerView);
        optionAssetListAdapter = new OptionAssetListAdapter(mOptionTokenList);
        View emptyOptionView = mInflater.inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams emptyOptionViewLayoutParams = emptyOptionView.getLayoutParams();
        emptyOptionViewLayoutParams.height = PixelUtils.dp2px(200);
        emptyOptionView.setLayoutParams(emptyOptionViewLayoutParams);
        optionAssetListAdapter.setHeaderAndEmpty(true);
        optionAssetListAdapter.setEmptyView(emptyOptionView);
        optionAssetListAdapter.isFirstOnly(false);
        option_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        option_recyclerView.setAdapter(optionAssetListAdapter);

        option_hold_recyclerView = viewFinder.find(R.id.option_hold_recyclerView);
        // This list has no empty view, so an empty hold-order list shows nothing below the option
        // assets.
        optionHoldOrdersAdapter = new OptionHoldOrdersAdapter(mOptionHoldOrderList);
        optionHoldOrdersAdapter.isFirstOnly(false);
        option_hold_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        option_hold_recyclerView.setAdapter(optionHoldOrdersAdapter);


        coinplus_asset_layout = viewFinder.find(R.id.coinplus_asset_layout);
        coinplus_asset_layout.setVisibility(View.GONE);
        coinplus_recyclerView = viewFinder.find(R.id.coinplus_recyclerView);
        coinplusAdapter = new CoinplusAdapter(mCoinPlusTokenList);

        // 理财的空View
        View coinplusEmptyView = mInflater.inflate(R.layout.coinplus_empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams coinplusEmptyViewLayoutParams = coinplusEmptyView.getLayoutParams();
        coinplusEmptyViewLayoutParams.height = PixelUtils.dp2px(320);
        coinplusEmptyView.setLayoutParams(coinplusEmptyViewLayoutParams);
        // The finance empty view carries its own button that opens the finance product list.
        coinplusEmptyView.findViewById(R.id.btn_gobuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.goFinanceList(getActivity());
            }
        });

        coinplusAdapter.setHeaderAndEmpty(true);
        coinplusAdapter.setEmptyView(coinplusEmptyView);
        coinplusAdapter.isFirstOnly(false);
        coinplus_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        coinplus_recyclerView.setAdapter(coinplusAdapter);

        margin_asset_layout = viewFinder.find(R.id.margin_asset_layout);
        margin_asset_layout.setVisibility(View.GONE);
        margin_recyclerView = viewFinder.find(R.id.margin_recyclerView);
        marginAdapter = new MarginAssetListAdapter(mMarginTokenList);
        View marginEmptyView = mInflater.inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams marginEmptyViewLayoutParams = marginEmptyView.getLayoutParams();
        marginEmptyViewLayoutParams.height = PixelUtils.dp2px(300);
        marginEmptyView.setLayoutParams(marginEmptyViewLayoutParams);
        marginAdapter.setHeaderAndEmpty(true);
        marginAdapter.setEmptyView(marginEmptyView);
        marginAdapter.isFirstOnly(false);
        margin_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        margin_recyclerView.setAdapter(marginAdapter);

        marginSearchEditText = viewFinder.find(R.id.margin_search_edit);
        ShadowDrawable.setShadow(marginSearchEditText);
        marginSearchEditText.clearFocus();
        isMarginInvisibleCbox = viewFinder.find(R.id.btn_margin_invisible_other_entrust);

        walletVp = viewFinder.find(R.id.walletVp);
        // Keeps three pages on each side of the current page attached, so swiping between nearby
        // categories does not rebuild page views.
        walletVp.setOffscreenPageLimit(3);

        tabAssetCategory = viewFinder.find(R.id.tabAssetCategory);
        initAssetCategoryTab();

        // Starts from the snapshot already held by AssetUtilsManager, so totals can show before
        // the fresh request started in onVisibleChanged returns. The tab titles exist by now.
        mAllAssetResponse = AssetUtilsManager.GetInstance().GetAllAsset();
        mMarginPositionResponse = AssetUtilsManager.GetInstance().GetAllMarginAsset();
        showAssetView();
    }

    /**
     * Opens a bottom action sheet with two entries: withdraw address and sub-account.
     */
    private void showMoreAction() {
        String[] otherTypeItems = {
                getString(R.string.string_withdraw_address),
                getString(R.string.string_sub_acount),
        };
        moreAlertView = new AlertView(null, null, getString(R.string.string_cancel),
                otherTypeItems, null, getActivity(), AlertView.Style.ActionSheet, new io.bhex.baselib.view.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position -1 is the cancel action and does nothing, position 0 opens the withdraw
                // address page, any other position opens the sub-account page.
                if (position == -1) {
                    return;
                } else if (position == 0) {
                    IntentUtils.goCoinAddress(getActivity());
                } else {
                    IntentUtils.goSubAccount(getActivity());
                }
            }
        });
        moreAlertView.show();
    }

    /**
     * Builds the category titles in a fixed order: wallet always, then futures, margin, option and
     * finance, each only when its config flag returns false; for example isFuture true with the
     * rest false gives wallet, margin, option, finance.
     */
    private void initAssetCategoryTab() {

        // A local copy of the config shadows the field here, so the field set in initViews is not
        // used by this method.
        BasicFunctionsConfig basicFunctionsConfig = BasicFunctionsUtil.getBasicFunctionsConfig();
        // Only the titles are cleared; fragments keeps growing by one entry per title on each
        // call.
        mTabEntities.clear();
        mTabEntities.add(getString(R.string.string_asset_bb));
        if (!basicFunctionsConfig.isFuture()) {
            mTabEntities.add(getString(R.string.string_asset_futures));
        }
        if (!basicFunctionsConfig.isMargin()) {
            mTabEntities.add(getString(R.string.string_asset_margin));
        }
        if (!basicFunctionsConfig.isOption()) {
            mTabEntities.add(getString(R.string.string_asset_option));
        }
        if (!basicFunctionsConfig.isBonus()) {
            mTabEntities.add(getString(R.string.string_asset_coinplus));
        }

        for (String title : mTabEntities) {
            fragments.add(new Fragment());
        }
        assetTitlesArray = new String[mTabEntities.size()];
        assetTitlesArray = mTabEntities.toArray(assetTitlesArray);

        // Ties the tab strip to walletVp; the pager only receives its adapter later in
        // showAssetView, once a snapshot exists.
        tabAssetCategory.setupWithViewPager(walletVp);

    }

    /**
     * Reloads the eye setting and tab colours on every resume, so a change made elsewhere takes
     * effect when the page returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        topBar.setBgColor(getResources().getColor(R.color.blue));
        ShadowDrawable.setShadow(searchEditText);

        // Key shared with switchEye; default true means amounts are shown when nothing has been
        // saved.
        isOpenEye = SPEx.get("asset_eye_switcher", true);
        // If the stored value differs from the box, CompoundButton calls onCheckedChanged, which
        // runs switchEye and redraws everything.
        eyeCheckbox.setChecked(isOpenEye);

        // Tab colours are set when logged out or online; a logged-in user without network only
        // gets the toast.
        if (!UserInfo.isLogin() || NetWorkStatus.isConnected(getActivity())) {
            tabAssetCategory.setTabTextColors(SkinColorUtil.getDark(getActivity()), getResources().getColor(R.color.blue));
        } else {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isVisible) {
            AssetUtilsManager.GetInstance().AddAssetObserver(this);

            swipeRefresh.setBackgroundColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.white_night : R.color.white));
            // Requests a fresh snapshot; the result reaches this page through OnAssetChanged,
            // while the six presenter calls below answer through the show* callbacks.
            AssetUtilsManager.GetInstance().requestAllAsset();

            getPresenter().getTokens();
            getPresenter().getMarginTokens();
            getPresenter().getOptionAssetList();
            getPresenter().getOptionHoldOrderList();
            getPresenter().getFuturesAssetList();
            getPresenter().getCoinPlusAssetList();
        } else {
            AssetUtilsManager.GetInstance().removeAssetObserver(this);
        }
    }

    /**
     * Switches the visible section by comparing the tab's title text with the category string
     * resources; the margin title swaps the category header for the margin header, and a title
     * matching none of them changes nothing.
     */
    private void showAssetCategoryList(int position) {
        String title = tabAssetCategory.getTabAt(position).getText().toString();
        if (title.equals(getString(R.string.string_asset_bb))) {
            bb_asset_layout.setVisibility(View.VISIBLE);
            futures_asset_layout.setVisibility(View.GONE);
            option_asset_layout.setVisibility(View.GONE);
            coinplus_asset_layout.setVisibility(View.GONE);
            margin_asset_layout.setVisibility(View.GONE);
            category_asset_rela.setVisibility(View.VISIBLE);
            margin_asset_rela.setVisibility(View.GONE);
        } else if (title.equals(getString(R.string.string_asset_futures))) {
            bb_asset_layout.setVisibility(View.GONE);
            futures_asset_layout.setVisibility(View.VISIBLE);
            option_asset_layout.setVisibility(View.GONE);
            coinplus_asset_layout.setVisibility(View.GONE);
            margin_asset_layout.setVisibility(View.GONE);
            category_asset_rela.setVisibility(View.VISIBLE);
            margin_asset_rela.setVisibility(View.GONE);
        } else if (title.equals(getString(R.string.string_asset_option))) {
            bb_asset_layout.setVisibility(View.GONE);
            futures_asset_layout.setVisibility(View.GONE);
            option_asset_layout.setVisibility(View.VISIBLE);
            coinplus_asset_layout.setVisibility(View.GONE);
            margin_asset_layout.setVisibility(View.GONE);
            category_asset_rela.setVisibility(View.VISIBLE);
            margin_asset_rela.setVisibility(View.GONE);
        } else if (title.equals(getString(R.string.string_asset_coinplus))) {
            bb_asset_layout.setVisibility(View.GONE);
            futures_asset_layout.setVisibility(View.GONE);
            option_asset_layout.setVisibility(View.GONE);
            coinplus_asset_layout.setVisibility(View.VISIBLE);
            margin_asset_layout.setVisibility(View.GONE);
            category_asset_rela.setVisibility(View.VISIBLE);
            margin_asset_rela.setVisibility(View.GONE);
        } else if (title.equals(getString(R.string.string_asset_margin))) {
            bb_asset_layout.setVisibility(View.GONE);
            futures_asset_layout.setVisibility(View.GONE);
            option_asset_layout.setVisibility(View.GONE);
            coinplus_asset_layout.setVisibility(View.GONE);
            margin_asset_layout.setVisibility(View.VISIBLE);
            category_asset_rela.setVisibility(View.GONE);
            margin_asset_rela.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the action buttons, pull-to-refresh, the eye and filter checkboxes, both search fields
     * and a logging scroll listener.
     */
    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.depositBtn).setOnClickListener(this);
        viewFinder.find(R.id.withdrawBtn).setOnClickListener(this);
        viewFinder.find(R.id.transferBtn).setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is told to close after 1000 ms whatever happens next, so
                // it still closes when the user is logged out or offline.
                refreshLayout.finishRefresh(1000);
                // Logged-out users trigger no requests; offline users get a toast and the method
                // returns before any request.
                if (UserInfo.isLogin()) {
                    if (!NetWorkStatus.isConnected(getActivity())) {
                        ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
                        return;
                    }
                    AssetUtilsManager.GetInstance().requestAllAsset();
                    getPresenter().getTokens();
                    getPresenter().getMarginTokens();
                    getPresenter().getOptionAssetList();
                    getPresenter().getOptionHoldOrderList();
                    getPresenter().getFuturesAssetList();
                    getPresenter().getCoinPlusAssetList();

                }
            }
        });
        // One listener serves all three checkboxes; onCheckedChanged tells them apart by view id.
        eyeCheckbox.setOnCheckedChangeListener(this);
        isInvisibleCbox.setOnCheckedChangeListener(this);
        searchEditText.addTextChangedListener(this);

        isMarginInvisibleCbox.setOnCheckedChangeListener(this);
        marginSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-filters the margin list with the trimmed text and the current
                // state of the margin checkbox.
                String keyWord = s.toString().trim();
                getPresenter().searchMargin(keyWord, isMarginInvisibleCbox.isChecked());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only writes diagnostics: scroll direction, reaching the top or bottom, and whether the
        // total amount text is still on screen.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                DebugLog.e(TAG, "onScrollChange: " + scrollX + "---" + scrollY + "----" + oldScrollX + "---" + oldScrollY);
                if (scrollY > oldScrollY) {
                    DebugLog.i(TAG, "Scroll DOWN");
                }
                if (scrollY < oldScrollY) {
                    DebugLog.i(TAG, "Scroll UP");
                }

                if (scrollY == 0) {
                    DebugLog.i(TAG, "TOP SCROLL");

                }

                // Bottom is reached when the offset equals the child's height minus the
                // viewport's; a 2400 px child in a 1600 px view hits bottom at scrollY 800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    DebugLog.i(TAG, "BOTTOM SCROLL");
                }


                Rect rect = new Rect();
                v.getHitRect(rect);

                // getLocalVisibleRect returns false once no part of totalAssetTx lies inside the
                // visible area.
                if (totalAssetTx.getLocalVisibleRect(rect)) {
                    DebugLog.e(TAG, "onScrollChange: " + " 该View可见");
                } else {
                    DebugLog.e(TAG, "onScrollChange: " + " 该View不可见");
                }
            }
        });
        isInvisibleCbox.setOnCheckedChangeListener(this);
        searchEditText.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Deposit and withdraw open the same token list, told apart by the boolean (true for
        // deposit); transfer passes an empty string as its argument.
        switch (v.getId()) {
            case R.id.depositBtn:
                IntentUtils.goTokenList(getActivity(), true);
                break;
            case R.id.withdrawBtn:
                IntentUtils.goTokenList(getActivity(), false);
                break;
            case R.id.transferBtn:
                IntentUtils.goAssetTransfer(getActivity(), "");
                break;
        }
    }

    /**
     * Records the requested category and, when the pager adapter exists, finds the page whose view
     * tag matches it and selects that page; without an adapter only currentTab is stored for
     * showAssetView to resolve.
     */
    public void SetTab(int idx) {
        currentTab = idx;
        defaultTab = 0;
        if (currentTab != -1) {
            // Each branch scans the pager's item views for one tag: BB for wallet, Option,
            // CoinPlus or Margin; for example, if the view tagged Margin sits at index 2,
            // defaultTab becomes 2.
            if (currentTab == TAB_WALLET) {
                if (walletAdapter != null) {
                    List<View> views = walletAdapter.getItemViews();
                    if (views != null) {
                        for (View view : views) {
                            if (((String) view.getTag()).equals("BB")) {
                                defaultTab = views.indexOf(view);
                                break;
                            }
                        }
                    }
                }
            } else if (currentTab == TAB_OPTION) {
                if (walletAdapter != null) {
                    List<View> views = walletAdapter.getItemViews();
                    if (views != null) {
                        for (View view : views) {
                            if (((String) view.getTag()).equals("Option")) {
                                defaultTab = views.indexOf(view);
                                break;
                            }
                        }
                    }
                }
            } else if (currentTab == TAB_FINANCE) {
                if (walletAdapter != null) {
                    List<View> views = walletAdapter.getItemViews();
                    if (views != null) {
                        for (View view : views) {
                            if (((String) view.getTag()).equals("CoinPlus")) {
                                defaultTab = views.indexOf(view);
                                break;
                            }
                        }
                    }
                }
            } else if (currentTab == TAB_MARGIN) {
                if (walletAdapter != null) {
                    List<View> views = walletAdapter.getItemViews();
                    if (views != null) {
                        for (View view : views) {
                            if (((String) view.getTag()).equals("Margin")) {
                                defaultTab = views.indexOf(view);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Selects the page only when the index is below the page count, so a stale index never
        // reaches setCurrentItem.
        if (walletAdapter != null && walletVp != null) {
            if (defaultTab < walletAdapter.getCount()) {
                walletVp.setCurrentItem(defaultTab);
            }
        }


    }

    /**
     * Requests a new snapshot and re-runs both filtered list searches with the current keywords
     * and checkbox states, so reloaded lists keep the user's filters.
     */
    @Override
    public void AssetChange() {
        AssetUtilsManager.GetInstance().requestAllAsset();
        getPresenter().search(searchEditText.getText().toString().trim(), isInvisibleCbox.isChecked());
        getPresenter().searchMargin(marginSearchEditText.getText().toString().trim(), isMarginInvisibleCbox.isChecked());

    }

    /**
     * Draws the grand total and the current category header, then builds the pager adapter on
     * first use or feeds the new snapshot to the existing one; it returns at once while the
     * snapshot is null.
     */
    public void showAssetView() {
        if (mAllAssetResponse == null) {
            return;
        }
        setTotalAsset(mAllAssetResponse);
        // On the first call walletAdapter is still null, so this does nothing; headers are filled
        // on page changes and later snapshots.
        updateCategoryAsset(walletVp.getCurrentItem());

        if (walletAdapter == null) {
            walletAdapter = new MyAssetMultiplePagerAdapter(getActivity(), assetTitlesArray, mAllAssetResponse, walletVp, isOpenEye);
            walletVp.setAdapter(walletAdapter);
            // Every page change re-runs updateCategoryAsset, which keeps the visible list section
            // and header matched to the selected card.
            walletVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateCategoryAsset(position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            if (currentTab != -1) {
                // SetTab kept only the constant while there were no pages; its page is found now.
                String tag = currentTab == TAB_WALLET ? "BB" : currentTab == TAB_OPTION ? "Option"
                        : currentTab == TAB_FINANCE ? "CoinPlus" : currentTab == TAB_MARGIN ? "Margin" : null;
                if (tag != null) {
                    List<View> views = walletAdapter.getItemViews();
                    if (views != null) {
                        for (View view : views) {
                            if (((String) view.getTag()).equals(tag)) {
                                defaultTab = views.indexOf(view);
                                break;
                            }
                        }
                    }
                }
            }
            // The same bounds check as in SetTab; index 0 passes whenever the adapter has at least
            // one page.
            if (defaultTab < walletAdapter.getCount()) {
                walletVp.setCurrentItem(defaultTab);
            }
        } else {
            // Later snapshots reuse the adapter so the current page stays selected while the cards
            // redraw.
            walletAdapter.ChangeData(assetTitlesArray, mAllAssetResponse, isOpenEye);
            walletAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Reads the tag of the page view at the given position and shows the matching list section and
     * header; BB, Futures, Option and CoinPlus fill the shared category header, Margin shows the
     * margin header, and any other tag leaves everything as it was.
     */
    private void updateCategoryAsset(int position) {
        if (walletAdapter != null) {
            List<View> views = walletAdapter.getItemViews();
            if (views != null) {
                // The position must be below the number of item views, which holds for pager
                // positions because the adapter was built from the same pages.
                View pageView = views.get(position);
                String tag = (String) pageView.getTag();
                if (tag.equals("BB")) {
                    bb_asset_layout.setVisibility(View.VISIBLE);
                    futures_asset_layout.setVisibility(View.GONE);
                    option_asset_layout.setVisibility(View.GONE);
                    coinplus_asset_layout.setVisibility(View.GONE);

                    categoryTotalAssetTitleTx.setText(getString(R.string.string_asset_bb_about));
                    setCategoryAssetInfo(mAllAssetResponse.coinAsset, mAllAssetResponse.unit);
                    margin_asset_layout.setVisibility(View.GONE);
                    category_asset_rela.setVisibility(View.VISIBLE);
                    margin_asset_rela.setVisibility(View.GONE);
                } else if (tag.equals("Futures")) {
                    bb_asset_layout.setVisibility(View.GONE);
                    futures_asset_layout.setVisibility(View.VISIBLE);
                    option_asset_layout.setVisibility(View.GONE);
                    coinplus_asset_layout.setVisibility(View.GONE);

                    // Futures and option titles get a literal "(BTC)" suffix; the wallet and
                    // finance titles use the string resource alone.
                    categoryTotalAssetTitleTx.setText(getString(R.string.string_asset_futures_about) + "(BTC)");
                    setCategoryAssetInfo(mAllAssetResponse.futuresCoinAsset, mAllAssetResponse.unit);
                    margin_asset_layout.setVisibility(View.GONE);
                    category_asset_rela.setVisibility(View.VISIBLE);
                    margin_asset_rela.setVisibility(View.GONE);
                } else if (tag.equals("Option")) {
                    bb_asset_layout.setVisibility(View.GONE);
                    futures_asset_layout.setVisibility(View.GONE);
                    option_asset_layout.setVisibility(View.VISIBLE);
                    coinplus_asset_layout.setVisibility(View.GONE);

                    categoryTotalAssetTitleTx.setText(getString(R.string.string_asset_option_about) + "(BTC)");
                    // The option figure is the sum of the two option fields from the snapshot,
                    // added as strings by NumberUtils.add2 before conversion.
                    setCategoryAssetInfo(NumberUtils.add2(mAllAssetResponse.optionAsset, mAllAssetResponse.optionCoinAsset), mAllAssetResponse.unit);
                    margin_asset_layout.setVisibility(View.GONE);
                    category_asset_rela.setVisibility(View.VISIBLE);
                    margin_asset_rela.setVisibility(View.GONE);
                } else if (tag.equals("CoinPlus")) {
                    bb_asset_layout.setVisibility(View.GONE);
                    futures_asset_layout.setVisibility(View.GONE);
                    option_asset_layout.setVisibility(View.GONE);
                    coinplus_asset_layout.setVisibility(View.VISIBLE);

                    categoryTotalAssetTitleTx.setText(getString(R.string.string_asset_coinplus_about));
                    setCategoryAssetInfo(mAllAssetResponse.financeAsset, mAllAssetResponse.unit);
                    margin_asset_layout.setVisibility(View.GONE);
                    category_asset_rela.setVisibility(View.VISIBLE);
                    margin_asset_rela.setVisibility(View.GONE);
                } else if (tag.equals("Margin")) {
                    bb_asset_layout.setVisibility(View.GONE);
                    futures_asset_layout.setVisibility(View.GONE);
                    option_asset_layout.setVisibility(View.GONE);
                    coinplus_asset_layout.setVisibility(View.GONE);

                    // Margin totals come from the separate margin snapshot, not from
                    // mAllAssetResponse.
                    setMarginAssetInfo();
                    margin_asset_layout.setVisibility(View.VISIBLE);
                    category_asset_rela.setVisibility(View.GONE);
                    margin_asset_rela.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Converts the snapshot total from its unit into BTC, formats it to 8 decimals, then prices
     * that BTC amount in the chosen legal currency with 4 digits; with the eye closed both texts
     * show the star string instead.
     */
    private void setTotalAsset(AllAssetResponse response) {
        if (response != null) {
            totalAsset = NumberUtils.roundFormatDown(RateDataManager.getTokenToBTC(response.unit, response.totalAsset), 8);
            String legalMoney = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice("BTC", totalAsset), 4);
            totalAssetTitleTx.setText(getString(R.string.string_total_asset_about));
            if (isOpenEye) {
                totalAssetTx.setText(totalAsset);
                // The legal amount is shown with a leading "≈", since it is derived from the
                // current rate and is approximate.
                totalAssetCurrencyTx.setText("≈" + legalMoney);
            } else {
                totalAssetTx.setText(getString(R.string.string_star_star));
                totalAssetCurrencyTx.setText(getString(R.string.string_star_star));
            }
        }
    }

    /**
     * Same conversion as setTotalAsset for one category value: unit to BTC at 8 decimals, then BTC
     * to legal money at 4 digits, masked when the eye is closed.
     */
    private void setCategoryAssetInfo(String totalAsset, String unit) {
        String totalCategoryAsset = NumberUtils.roundFormatDown(RateDataManager.getTokenToBTC(unit, totalAsset), 8);
        String totalCategoryAssetCurrency = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice("BTC", totalCategoryAsset), 4);
        if (isOpenEye) {
            categoryTotalAssetTx.setText(totalCategoryAsset);
            categoryTotalAssetCurrencyTx.setText("≈" + totalCategoryAssetCurrency);
        } else {
            categoryTotalAssetTx.setText(getString(R.string.string_star_star));
            categoryTotalAssetCurrencyTx.setText(getString(R.string.string_star_star));
        }
    }

    /**
     * Fills the margin header from the margin snapshot, showing placeholders while it is null
     * whatever the eye state is.
     */
    private void setMarginAssetInfo() {
        if (mMarginPositionResponse == null) {
            marginTotalAssetTx.setText(getString(R.string.string_placeholder));
            marginTotalAssetCurrencyTx.setText(getString(R.string.string_placeholder));
            marginDepositAssetTx.setText(getString(R.string.string_placeholder));
            return;
        }

        // The margin total is passed with unit "BTC", so it is treated as already in BTC and only
        // formatted to 8 decimals.
        String totalMarginAsset = NumberUtils.roundFormatDown(RateDataManager.getTokenToBTC("BTC", mMarginPositionResponse.getTotal()), 8);
        String totalMarginAssetCurrency = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice("BTC", totalMarginAsset), 4);

        // The deposit figure is margin amount plus occupied margin, in BTC at 8 decimals, with no
        // legal-currency line of its own.
        String depositMarginAssetCurrency = NumberUtils.roundFormatDown(RateDataManager.getTokenToBTC("BTC", NumberUtils.add2(mMarginPositionResponse.getMarginAmount(), mMarginPositionResponse.getOccupyMargin())), 8);
        if (isOpenEye) {
            marginTotalAssetTx.setText(totalMarginAsset);
            marginTotalAssetCurrencyTx.setText("≈" + totalMarginAssetCurrency);
            marginDepositAssetTx.setText(depositMarginAssetCurrency);
        } else {
            marginTotalAssetTx.setText(getString(R.string.string_star_star));
            marginTotalAssetCurrencyTx.setText(getString(R.string.string_star_star));
            marginDepositAssetTx.setText(getString(R.string.string_star_star));
        }
    }

    /**
     * A null response is stored but does not clear the adapter, so the previous rows stay on
     * screen; the same holds for every show method below.
     */
    @Override
    public void showAssetList(List<AssetListResponse.BalanceBean> response) {
        mTokenList = response;
        if (response != null) {
            // setNewData gives the adapter this list and redraws, so convert runs again for every
            // row with the current eye state.
            assetListAdapter.setNewData(response);
        }
    }

    @Override
    public void showFuturesAssetList(List<FuturesAssetListResponse.FuturesAssetBean> response) {
        mfuturesTokenList = response;
        if (response != null) {
            futuresAssetListAdapter.setNewData(response);
        }
    }

    @Override
    public void showOptionAssetList(List<OptionAssetListResponse.OptionAssetBean> response) {
        mOptionTokenList = response;
        if (response != null) {
            optionAssetListAdapter.setNewData(response);
        }
    }

    @Override
    public void showOptionHoldOrders(List<OptionHoldOrderResponse.OptionHoldOrderBean> response) {
        mOptionHoldOrderList = response;
        if (response != null) {
            optionHoldOrdersAdapter.setNewData(response);
        }

    }

    @Override
    public void showCoinPlusLists(List<CoinplusAssetResponse.CoinplusItemBean> response) {
        mCoinPlusTokenList = response;
        if (response != null) {
            coinplusAdapter.setNewData(response);
        }
    }

    @Override
    public void showMarginLists(List<MarginAccountAssetResponse.DataBean> response) {
        mMarginTokenList = response;
        if (response != null) {
            marginAdapter.setNewData(response);
        }

    }

    /**
     * Called when the presenter finishes loading; it closes the refresh indicator without the
     * delay used in onRefresh.
     */
    @Override
    public void refreshAssetComplete() {
        swipeRefresh.finishRefresh();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The eye box redraws all amounts; the other two boxes re-run the wallet or margin search
        // with the current trimmed text and the new checked state.
        switch (buttonView.getId()) {
            case R.id.asset_eye:
                switchEye(isChecked);
                break;
            case R.id.btn_invisible_other_entrust:
                String keyword = searchEditText.getText().toString().trim();
                getPresenter().search(keyword, isChecked);
                break;
            case R.id.btn_margin_invisible_other_entrust:
                String marginKeyword = marginSearchEditText.getText().toString().trim();
                getPresenter().searchMargin(marginKeyword, isChecked);
        }
    }

    /**
     * Saves the choice under the key onResume reads, then redraws totals and passes each stored
     * list back to its show method so every adapter rebinds and applies or removes the masking.
     */
    private void switchEye(boolean isCheck) {
        SPEx.set("asset_eye_switcher", isCheck);
        isOpenEye = isCheck;

        showAssetView();
        showAssetList(mTokenList);
        showFuturesAssetList(mfuturesTokenList);
        showOptionAssetList(mOptionTokenList);
        showOptionHoldOrders(mOptionHoldOrderList);
        showCoinPlusLists(mCoinPlusTokenList);
        showMarginLists(mMarginTokenList);
    }

    /**
     * Runs the wallet search on every keystroke with the trimmed text and the current checkbox
     * state.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        getPresenter().search(s.toString().trim(), isInvisibleCbox.isChecked());
    }

    /**
     * Reads both snapshots again and redraws; setMarginAssetInfo is called directly because
     * showAssetView only reaches it while the margin page is selected, and returns early when the
     * main snapshot is null.
     */
    @Override
    public void OnAssetChanged() {
        mAllAssetResponse = AssetUtilsManager.GetInstance().GetAllAsset();
        mMarginPositionResponse = AssetUtilsManager.GetInstance().GetAllMarginAsset();
        showAssetView();
        setMarginAssetInfo();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The fragment itself implements the UI interface the presenter calls back into.
     */
    @Override
    protected MyAssetPresenter.MyAssetUI getUI() {
        return this;
    }

    /**
     * Binds wallet balances: token name, free and locked amounts at 8 decimals, and a legal-money
     * estimate from the row's BTC value; tapping a row opens its asset detail.
     */
    private class AssetListAdapter extends BaseQuickAdapter<AssetListResponse.BalanceBean, BaseViewHolder> {

        AssetListAdapter(List<AssetListResponse.BalanceBean> data) {
            super(R.layout.item_asset_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AssetListResponse.BalanceBean item) {
            if (item == null) return;
            helper.setText(R.id.item_asset_coin_name, item.getTokenName());
            // Empty amount strings are shown as 0 instead of being handed to the formatter.
            helper.setText(R.id.item_asset_available, NumberUtils.roundFormatDown(!TextUtils.isEmpty(item.getFree()) ? item.getFree() : "0", 8));
            helper.setText(R.id.item_asset_frozen, NumberUtils.roundFormatDown(!TextUtils.isEmpty(item.getLocked()) ? item.getLocked() : "0", 8));
            helper.setText(R.id.item_asset_total_asset_about, "≈" + RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice("BTC", item.getBtcValue()), 4));
            // A total above zero tints the estimate blue, for example "0.5"; an empty total or "0"
            // uses the grey tone for the current mode.
            if (!TextUtils.isEmpty(item.getTotal()) && Double.valueOf(item.getTotal()) > 0) {
                helper.setTextColor(R.id.item_asset_total_asset_about, getResources().getColor(R.color.blue));
            } else {
                helper.setTextColor(R.id.item_asset_total_asset_about, getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark50_night : R.color.dark50));
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.goAssetDetail(getActivity(), item);
                }
            });
            // Masking runs after the real values are set, so it overwrites them; the token name is
            // never masked.
            if (!isOpenEye) {
                helper.setText(R.id.item_asset_available, getString(R.string.string_star_star));
                helper.setText(R.id.item_asset_frozen, getString(R.string.string_star_star));
                helper.setText(R.id.item_asset_total_asset_about, getString(R.string.string_star_star));
            }
        }
    }

    /**
     * Binds futures balances: available, position and order margin, each at 8 decimals with empty
     * values shown as 0; tapping opens the futures asset detail.
     */
    private class FuturesAssetListAdapter extends BaseQuickAdapter<FuturesAssetListResponse.FuturesAssetBean, BaseViewHolder> {

        FuturesAssetListAdapter(List<FuturesAssetListResponse.FuturesAssetBean> data) {
            super(R.layout.item_futures_asset_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FuturesAssetListResponse.FuturesAssetBean item) {
            if (item == null) return;
            helper.setText(R.id.item_asset_coin_name, item.tokenName);
            helper.setText(R.id.item_asset_available, NumberUtils.roundFormatDown(!TextUtils.isEmpty(item.availableMargin) ? item.availableMargin : "0", 8));
            helper.setText(R.id.item_asset_position_margin, NumberUtils.roundFormatDown(!TextUtils.isEmpty(item.positionMargin) ? item.positionMargin : "0", 8));
            helper.setText(R.id.item_asset_entrust_margin, NumberUtils.roundFormatDown(!TextUtils.isEmpty(item.orderMargin) ? item.orderMargin : "0", 8));
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.goFuturesAssetDetail(getActivity(), item);
                }
            });
            if (!isOpenEye) {
                helper.setText(R.id.item_asset_available, getString(R.string.string_star_star));
                helper.setText(R.id.item_asset_position_margin, getString(R.string.string_star_star));
                helper.setText(R.id.item_asset_entrust_margin, getString(R.string.string_star_star));
            }
        }
    }


    /**
     * Binds option balances: available, locked and margin at 8 decimals, plus a tip when the token
     * name contains any token from SymbolDataManager's explore list.
     */
    private class OptionAssetListAdapter extends BaseQuickAdapter<OptionAssetListResponse.OptionAssetBean, BaseViewHolder> {

        OptionAssetListAdapter(List<OptionAssetListResponse.OptionAssetBean> data) {
            super(R.layout.item_option_asset_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OptionAssetListResponse.OptionAssetBean item) {
            if (item == null) return;
            helper.setText(R.id.item_asset_option_name, item.tokenName);

            List<String> exploreTokens = SymbolDataManager.GetInstance().getExploreToken();
            if (exploreTokens != null && exploreTokens.size() > 0) {
                for (String exploreToken : exploreTokens) {
                    // Matching is by substring, so a token name containing an explore token
                    // anywhere gets the tip.
                    if (!TextUtils.isEmpty(item.tokenName) && item.tokenName.contains(exploreToken)) {
                        helper.setText(R.id.item_explore_tip, getString(R.string.string_exploretoken_tip));
                    }
                }
            }

            helper.setText(R.id.option_asset_item_available, NumberUtils.roundFormatDown(!TextUtils.isEmpty(item.available) ? item.available : "0", 8));
            helper.setText(R.id.option_asset_frozen, NumberUtils.roundFormatDown(!TextUtils.isEmpty(item.locked) ? item.locked : "0", 8));
            helper.setText(R.id.option_asset_earnest_money, NumberUtils.roundFormatDown(!TextUtils.isEmpty(item.margin) ? item.margin : "0", 8));
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.goOptionAssetDetail(getActivity(), item);
                }
            });
            if (!isOpenEye) {
                helper.setText(R.id.option_asset_item_available, getString(R.string.string_star_star));
                helper.setText(R.id.option_asset_frozen, getString(R.string.string_star_star));
                helper.setText(R.id.option_asset_earnest_money, getString(R.string.string_star_star));
            }
        }
    }

    /**
     * Binds open option positions; a position string starting with "-" counts as a sell position
     * for label, colour and margin row, and any other value counts as a buy position.
     */
    public class OptionHoldOrdersAdapter extends BaseQuickAdapter<OptionHoldOrderResponse.OptionHoldOrderBean, BaseViewHolder> {
        OptionHoldOrdersAdapter(List<OptionHoldOrderResponse.OptionHoldOrderBean> data) {
            super(R.layout.item_option_hold_order_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OptionHoldOrderResponse.OptionHoldOrderBean item) {
            if (item == null) return;
            // Binding is wrapped so an exception, such as a position that is null or not a number,
            // stops binding this row instead of propagating; fields after the failing line keep
            // whatever the recycled view showed.
            try {

                String buyOrSellTxt;
                int buyOrSellColor;
                if (item.position.startsWith("-")) {
                    buyOrSellTxt = KlineUtils.getOptionBuyOrSellTxt(mContext, false);
                    buyOrSellColor = KlineUtils.getBuyOrSellColor(mContext, false);
                } else {
                    buyOrSellTxt = KlineUtils.getOptionBuyOrSellTxt(mContext, true);
                    buyOrSellColor = KlineUtils.getBuyOrSellColor(mContext, true);
                }
                helper.setText(R.id.order_buy_type, buyOrSellTxt);
                helper.setTextColor(R.id.order_buy_type, buyOrSellColor);

                helper.setText(R.id.order_coin_name, item.symbolName);

                helper.setText(R.id.option_indices, item.indices + " " + item.quoteTokenName);
                helper.setText(R.id.option_strikePrice, item.strikePrice + " " + item.quoteTokenName);
                // In BaseQuickAdapter, setGone with false removes the view and true shows it, so
                // the index and strike rows are always hidden.
                helper.setGone(R.id.option_indices_title, false);
                helper.setGone(R.id.option_indices, false);
                helper.setGone(R.id.option_strikePrice_title, false);
                helper.setGone(R.id.option_strikePrice, false);

                helper.setText(R.id.option_hold_price, item.averagePrice + " " + item.quoteTokenName);
                helper.setText(R.id.option_market_price, item.price + " " + item.quoteTokenName);
                // Position and available position are shown as absolute values, so "-3" is
                // displayed as 3.0 followed by the option unit.
                helper.setText(R.id.option_position, String.valueOf(Math.abs(Double.valueOf(item.position))) + " " + mContext.getString(R.string.string_option_unit));
                helper.setText(R.id.option_availPosition, String.valueOf(Math.abs(Double.valueOf(item.availPosition))) + " " + mContext.getString(R.string.string_option_unit));
                helper.setText(R.id.option_changed, item.changed + " " + item.quoteTokenName);


                // The margin row is shown only for positions starting with "-" and removed for all
                // others.
                if (item.position.startsWith("-")) {
                    helper.setGone(R.id.option_margin_title, true);
                    helper.setGone(R.id.option_margin, true);
                } else {
                    helper.setGone(R.id.option_margin_title, false);
                    helper.setGone(R.id.option_margin, false);
                }
                helper.setText(R.id.option_margin, item.margin + " " + item.quoteTokenName);

                helper.setText(R.id.option_positionRights, item.positionRights + " " + item.quoteTokenName);
                helper.setText(R.id.option_changed_rate, "(" + item.changedRate + "%)");

                // Colour follows the sign of the change amount: empty or non-negative strings use
                // the buy colour, a value like "-1.2" uses the sell colour.
                helper.setTextColor(R.id.option_changed_rate, TextUtils.isEmpty(item.changed) || !item.changed.startsWith("-") ? KlineUtils.getBuyOrSellColor(mContext, true) : KlineUtils.getBuyOrSellColor(mContext, false));

                if (!isOpenEye) {
                    helper.setText(R.id.option_hold_price, getString(R.string.string_star_star));
                    helper.setText(R.id.option_market_price, getString(R.string.string_star_star));
                    helper.setText(R.id.option_position, getString(R.string.string_star_star));
                    helper.setText(R.id.option_availPosition, getString(R.string.string_star_star));
                    helper.setText(R.id.option_changed, getString(R.string.string_star_star));
                    helper.setText(R.id.option_margin, getString(R.string.string_star_star));
                    helper.setText(R.id.option_positionRights, getString(R.string.string_star_star));
                    helper.setText(R.id.option_changed_rate, getString(R.string.string_star_star));
                }

                helper.setText(R.id.order_close, getString(R.string.title_trade));
                helper.getView(R.id.order_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the symbol is known, it is posted as a sticky event flagged for buy
                        // mode and a trade-tab switch; when unknown, the presenter is asked to
                        // load that option symbol instead.
                        CoinPairBean coinPairBean = SymbolDataManager.GetInstance().getSymbolInfoById(item.symbolId);
                        if (coinPairBean == null) {
                            getPresenter().RequestOptionSymbols(item.symbolId);
                        } else {
                            coinPairBean.setBuyMode(true);
                            coinPairBean.setNeedSwitchTradeTab(true);
                            EventBus.getDefault().postSticky(coinPairBean);
                        }
                    }
                });

                // Share opens the profit-share page with this position and no extra data.
                helper.getView(R.id.order_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.goShareProfit(mContext, item, null);
                    }
                });


            } catch (Exception ex) {
            }
        }
    }

    /**
     * Binds finance holdings: product name, held amount, total and last profit labelled with the
     * product's token, the seven-year rate as a percentage, and buy and redeem buttons that open
     * the purchase and redemption pages.
     */
    public class CoinplusAdapter extends BaseQuickAdapter<CoinplusAssetResponse.CoinplusItemBean, BaseViewHolder> {


        CoinplusAdapter(List<CoinplusAssetResponse.CoinplusItemBean> data) {
            super(R.layout.item_coinplus_asset, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoinplusAssetResponse.CoinplusItemBean item) {
            if (item == null) return;

            // As in the hold-order adapter, an exception stops binding for this row only.
            try {

                helper.setText(R.id.item_asset_coinplus_name, item.productName);
                helper.setText(R.id.item_asset_coinplus_title, getString(R.string.string_asset_coinplus_hold) + "(" + item.token + ")");
                helper.setText(R.id.item_asset_coinplus_value, NumberUtils.roundFormatDown(item.total, 8));

                helper.setText(R.id.title_totalProfit, getString(R.string.string_asset_coinplus_total_profit) + "(" + item.token + ")");
                helper.setText(R.id.title_lastProfit, getString(R.string.string_asset_coinplus_last_profit) + "(" + item.token + ")");
                helper.setText(R.id.title_sevenYearRate, getString(R.string.string_asset_coinplus_seven_year_rate) + "(" + item.token + ")");

                helper.setText(R.id.value_totalProfit, NumberUtils.roundFormatDown(item.totalProfit, 8));
                helper.setText(R.id.value_lastProfit, NumberUtils.roundFormatDown(item.lastProfit, 8));
                // The rate string is multiplied by 100 before the percent sign, so 0.05 becomes 5
                // followed by %; the rate stays visible when amounts are masked.
                helper.setText(R.id.value_sevenYearRate, String.valueOf(NumberUtils.mul(item.sevenYearRate, "100")) + "%");

                if (!isOpenEye) {
                    helper.setText(R.id.value_totalProfit, getString(R.string.string_star_star));
                    helper.setText(R.id.value_lastProfit, getString(R.string.string_star_star));
                    helper.setText(R.id.item_asset_coinplus_value, getString(R.string.string_star_star));
                }

                // The allow flags change only the button colours; both click listeners below are
                // attached in every case.
                if (!item.allowPurchase) {
                    helper.getView(R.id.item_asset_coinplus_buy).setBackgroundColor(getResources().getColor(R.color.color_e1dede));
                    ((TextView) helper.getView(R.id.item_asset_coinplus_buy)).setTextColor(getResources().getColor(R.color.grey));
                } else {
                    helper.getView(R.id.item_asset_coinplus_buy).setBackgroundColor(getResources().getColor(R.color.blue10));
                    ((TextView) helper.getView(R.id.item_asset_coinplus_buy)).setTextColor(getResources().getColor(R.color.blue));
                }

                if (!item.allowRedeem) {
                    helper.getView(R.id.item_asset_coinplus_sell).setBackgroundColor(getResources().getColor(R.color.color_e1dede));
                    ((TextView) helper.getView(R.id.item_asset_coinplus_sell)).setTextColor(getResources().getColor(R.color.grey));
                } else {
                    helper.getView(R.id.item_asset_coinplus_sell).setBackgroundColor(getResources().getColor(R.color.blue10));
                    ((TextView) helper.getView(R.id.item_asset_coinplus_sell)).setTextColor(getResources().getColor(R.color.blue));
                }

                helper.getView(R.id.item_asset_coinplus_buy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.goFinancePurchase(mContext, item.productId);
                    }
                });

                helper.getView(R.id.item_asset_coinplus_sell).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.goFinanceRedemption(mContext, item.productId);
                    }
                });

            } catch (Exception ex) {
            }
        }
    }


    /**
     * Binds margin account balances: free, locked and loaned amounts at 8 decimals and a
     * legal-money estimate from the BTC value, all masked when the eye is closed.
     */
    private class MarginAssetListAdapter extends BaseQuickAdapter<MarginAccountAssetResponse.DataBean, BaseViewHolder> {

        MarginAssetListAdapter(List<MarginAccountAssetResponse.DataBean> data) {
            super(R.layout.item_margin_asset_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MarginAccountAssetResponse.DataBean item) {
            if (item == null) return;
            // The token name is set before any amount and is never masked.
            helper.setText(R.id.item_asset_coin_name, item.getTokenName());
            helper.setText(R.id.item_asset_available, NumberUtils.roundFormatDown(!TextUtils.isEmpty(item.getFree()) ? item.getFree() : "0", 8));
            helper.setText(R.id.item_asset_frozen, NumberUtils.roundFormatDown(!TextUtils.isEmpty(item.getLocked()) ? item.getLocked() : "0", 8));
            helper.setText(R.id.item_asset_total_asset_about, "≈" + RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice("BTC", item.getBtcValue()), 4));
            // The loaned amount uses the same empty-to-0 rule as the other amount columns.
            helper.setText(R.id.item_loaned, NumberUtils.roundFormatDown(!TextUtils.isEmpty(item.getLoanAmount()) ? item.getLoanAmount() : "0", 8));
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Margin detail is only available once margin trading is opened
                    if (UserManager.getInstance().getUserInfo() == null || !UserManager.getInstance().getUserInfo().isOpenMargin()) {
                        return;
                    }
                    IntentUtils.goAssetMarginDetail(getActivity(), item);
                }
            });
            if (!isOpenEye) {
                helper.setText(R.id.item_asset_available, getString(R.string.string_star_star));
                helper.setText(R.id.item_asset_frozen, getString(R.string.string_star_star));
                helper.setText(R.id.item_loaned, getString(R.string.string_star_star));
                helper.setText(R.id.item_asset_total_asset_about, getString(R.string.string_star_star));
            }
        }
    }

    /**
     * Fragment pager over the placeholder list; count and titles come from fragments and
     * mTabEntities, which initAssetCategoryTab fills with the same number of entries in the same
     * order.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Index into the titles list, valid because it has as many entries as fragments, which
            // sets getCount.
            return mTabEntities.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
