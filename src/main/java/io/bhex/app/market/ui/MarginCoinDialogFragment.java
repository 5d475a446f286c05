/*
 * Shows margin trading pairs in a full-screen bottom dialog, grouped into tabs by quote token with
 * a favourites tab first, and lets the user search them or pick one. getCoinPairList loads the
 * pair list and stores every margin symbol for search. It then builds tabMap, creates the tabs,
 * fills each tab's pair map and subscribes to live tickers built from those maps. Tab changes,
 * ticker pushes and search all end in showMarket, which is paused while the adapter reports a row
 * being touched. Picking a row posts the pair as a sticky EventBus event and dismisses, and
 * dismissing unsubscribes the tickers and calls the caller's listener.
 */
package io.bhex.app.market.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.bhex.app.R;
import io.bhex.app.market.adapter.MarketListMultiAdapter;
import io.bhex.app.market.event.ItemClickStatusListener;
import io.bhex.app.skin.view.SkinTabLayout;
import io.bhex.app.utils.AnimalUtils;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.KeyBoardUtil;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.data_manager.SymbolDataManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FavoriteBean;
import io.bhex.sdk.quote.bean.FavoriteRecordBean;
import io.bhex.sdk.quote.bean.NewCoinPairListBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.socket.NetWorkObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The two-argument constructor keeps its values only in fields; an instance made through the empty
 * constructor has no selected pair, an empty mSymbolId and no dismiss listener.
 */
@SuppressLint("ValidFragment")
public class MarginCoinDialogFragment extends DialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, ItemClickStatusListener {

    /**
     * Rebuilt by notifyCoinPairListDataChange from the current tab's pair map; the same list
     * instance is handed to the adapter each time.
     */
    private List<CoinPairBean> coinPairList = new ArrayList<>();
    /**
     * Created lazily on the first showMarket call, so it stays null until the pair list has
     * loaded, and searchCoin returns early before then.
     */
    private MarketListMultiAdapter adapter;
    private Bitmap mBlurBg;
    private TopBar topBar;

    private RecyclerView recyclerView;
    private RelativeLayout rootView;
    private RelativeLayout searchRela;
    private RelativeLayout bottomRela;
    private ImageView closeSearch;
    private EditText editSearch;
    private String currentExchangeId;
    private SkinTabLayout tab;
    private ViewPager viewPager;
    private MarketAdapter marketAdapter;
    /**
     * Tab title and token pairs whose index matches the ViewPager position; MarketAdapter reads
     * titles and token ids from here.
     */
    private ArrayList<Pair<String, QuoteTokensBean.TokenItem>> items;
    private CoinPairBean mCoinPairBean;

    /**
     * Stays empty when no pair was passed in; it is handed to MarketListMultiAdapter when the list
     * is first shown.
     */
    private String mSymbolId = "";

    private DialogInterface.OnDismissListener mOnDismissListener;

    private static final int TOUCH_DOWN_NOTIFY = 1;
    private static final int TOUCH_UP_OR_CANCEL_NOTIFY = 2;
    private boolean isTouching = false;                 //是否手指在屏幕按下
    /**
     * Holds search results; cleared and refilled on every keystroke and shown instead of the tab
     * list while the search bar is visible.
     */
    private ArrayList<CoinPairBean> filterList = new ArrayList<>();
    /**
     * Search source set from the response's margin symbols; null until loading succeeds, so typing
     * before then shows nothing.
     */
    private List<CoinPairBean> allSymbols;
    private View divider;
    /**
     * Last list given to showMarket, replayed by mHandler once a touch pause ends.
     */
    private List<CoinPairBean> mData;
    /**
     * Both messages clear isTouching and replay mData, so whichever arrives first resumes list
     * updates; onItemStatusListener posts them with 1000 ms and 200 ms delays.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TOUCH_DOWN_NOTIFY:
                    isTouching = false;
                    showMarket(mData);
                    break;
                case TOUCH_UP_OR_CANCEL_NOTIFY:
                    isTouching = false;
                    showMarket(mData);
                    break;
            }
        }
    };

    public MarginCoinDialogFragment() {

    }

    @SuppressLint("ValidFragment")
    public MarginCoinDialogFragment(CoinPairBean coinPair, DialogInterface.OnDismissListener dismissListener) {
        mCoinPairBean = coinPair;
        if (mCoinPairBean != null) {
            this.mSymbolId = mCoinPairBean.getSymbolId();
        }
        this.mOnDismissListener = dismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.popDialogStyle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is stretched to full width and height, anchored at the bottom, with a
        // transparent background so only the layout's own background shows.
        View view = inflater.inflate(R.layout.pop_coinpair_layout, container, false);
        Window window = getDialog().getWindow();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // initView starts the network load, so views must be found before initEvent attaches
        // listeners to them.
        initView(view);
        initEvent();
        return view;
    }

    private void initView(View view) {
        rootView = view.findViewById(R.id.rootView);
        bottomRela = view.findViewById(R.id.bottomRela);
        closeSearch = view.findViewById(R.id.close_search);
        editSearch = view.findViewById(R.id.edit_search);
        editSearch.setHintTextColor(SkinColorUtil.getDark50(getActivity()));
        searchRela = view.findViewById(R.id.rela_search);
        viewPager = view.findViewById(R.id.clViewPager);
        recyclerView = view.findViewById(R.id.clRecyclerView);
        tab = view.findViewById(R.id.tabCoin);
        tab.setTabTextColors(SkinColorUtil.getDark(getActivity()), getResources().getColor(R.color.blue));
        divider = view.findViewById(R.id.divider);

        topBar = view.findViewById(R.id.topBar);
        topBar.setTitleRightDrawable(R.mipmap.icon_drawer);
        // Runs the title icon's rotate animation from 0 to 180 when the dialog opens.
        AnimalUtils.rotateyAnimRun(topBar.getTitleIcon(), 0, 180);
        if (mCoinPairBean != null) {
            topBar.setTitle(mCoinPairBean.getBaseTokenName() + "/" + mCoinPairBean.getQuoteTokenName());
        }
        // Loading starts here; tabs and rows appear only after the response arrives.
        getCoinPairList();
    }

    private void initEvent() {
        // Tapping the area below the list hides the keyboard and closes the dialog.
        bottomRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeybord(editSearch, getActivity());
                closePop(false);
            }
        });

        topBar.setTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideKeyboard(getActivity());
                closePop(false);
            }
        });

        // Leaving search restores the tabs and top bar, clears the results and reloads the current
        // tab's list.
        closeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.VISIBLE);
                searchRela.setVisibility(View.GONE);
                editSearch.setText("");
                //清除数据
                filterList.clear();
                // changePage ignores its argument and always rebuilds from the tab the ViewPager
                // shows.
                changePage(getCurrentTabId());
                AnimalUtils.alphaAnimRun(topBar, 0, 1);
                KeyBoardUtil.closeKeybord(editSearch, getActivity());
            }
        });
        topBar.setRightImg(R.mipmap.icon_search);
        // Entering search hides tabs and empties the list until text is typed.
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBar.setVisibility(View.GONE);
                searchRela.setVisibility(View.VISIBLE);
                tab.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                if (adapter != null)
                    adapter.setNewData(null);
                AnimalUtils.alphaAnimRun(topBar, 1, 0);
                editSearch.setFocusable(true);
                editSearch.setFocusableInTouchMode(true);
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text gets the grey style and filled text the dark style, each picked for
                // night or day mode.
                if (TextUtils.isEmpty(s)) {
                    editSearch.setTextAppearance(getActivity(), CommonUtil.isBlackMode() ? R.style.H4_Grey_No_Bold_night : R.style.H4_Grey_No_Bold);
                    editSearch.setHintTextColor(SkinColorUtil.getDark50(getActivity()));
                } else {
                    editSearch.setTextAppearance(getActivity(), CommonUtil.isBlackMode() ? R.style.H4_Dark_night : R.style.H4_Dark);
                    editSearch.setHintTextColor(SkinColorUtil.getDark50(getActivity()));
                }
                // The text is trimmed, so input of only spaces counts as empty and clears the
                // list.
                searchCoin(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Ends the ticker subscription opened in getRealTimeData before forwarding to the caller's
        // listener.
        QuoteApi.UnSubTickers();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * 搜索
     *
     * @param str key_word
     */
    private void searchCoin(String str) {
        // Searches all margin symbols rather than the current tab; an empty query clears both the
        // results and the shown list.
        if (adapter == null) {
            return;
        }

        if (TextUtils.isEmpty(str)) {
            filterList.clear();
            adapter.setNewData(null);
            return;
        }

        if (allSymbols != null) {
            filterList.clear();

            //每次搜索都需要从交易队列里拿数据
            for (CoinPairBean coinPairBean : allSymbols) {
                if (isMatch(str, coinPairBean)) {
                    filterList.add(coinPairBean);
                }
            }

            // Goes through showMarket, so results typed during a touch pause appear only when the
            // pause ends.
            showMarket(filterList);
        }
    }

    /**
     * Case-insensitive substring match on either token name; "usd" becomes "USD" and matches a
     * pair whose quote token is "USDT".
     */
    private boolean isMatch(String str, CoinPairBean coinPairBean) {
        String quoteTokenName = coinPairBean.getQuoteTokenName();
        String baseTokenName = coinPairBean.getBaseTokenName();
        if (!TextUtils.isEmpty(str)) {
            str = str.toUpperCase();
        }
        if (!TextUtils.isEmpty(baseTokenName) && baseTokenName.toUpperCase().contains(str)) {

            return true;
        }
        if (!TextUtils.isEmpty(quoteTokenName) && quoteTokenName.toUpperCase().contains(str)) {

            return true;
        }
        return false;
    }


    /**
     * The animate flag is not used; the dialog is dismissed only when it is showing.
     */
    public void closePop(boolean animate) {
        if (getDialog().isShowing()) {
            KeyBoardUtil.closeKeybord(editSearch, getActivity());
            dismiss();
        }
    }

    /**
     * Tabs follow tabMap's insertion order. Each page is an empty Fragment, so the ViewPager only
     * drives tab selection while rows live in recyclerView.
     */
    private void initFragmentTab(LinkedHashMap<String, QuoteTokensBean.TokenItem> showTokenIDMap) {
        items = new ArrayList<>();
        for (String tokenID : showTokenIDMap.keySet()) {
            QuoteTokensBean.TokenItem item = showTokenIDMap.get(tokenID);
            String tabName = item.getTokenId().equals("KEY_FAVORITE") ?
                    "KEY_FAVORITE" : item.getTabName();
            items.add(new Pair<>(tabName, item));
        }
        marketAdapter = new MarketAdapter(getChildFragmentManager());
        viewPager.setAdapter(marketAdapter);
        tab.setupWithViewPager(viewPager);
        if (showTokenIDMap != null && showTokenIDMap.size() > 0) {
            // Tab 0 is the favourites tab because createTabMap inserts it first, so its text is
            // replaced by an icon.
            tab.getTabAt(0).setText("");
            tab.getTabAt(0).setIcon(R.mipmap.icon_favorite_checked);
        }

        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tab.setTabGravity(TabLayout.GRAVITY_CENTER);
        CommonUtil.setUpIndicatorWidthByReflex2(tab, 15, 15);
        viewPager.addOnPageChangeListener(this);
        // Opens on favourites when the local favourite cache has entries, otherwise on the second
        // tab. The cache is read before handQuoteTokenList rewrites it for a logged-in user.
        if (items.size() > 1) {
            int index = checkHasFavoriteSymbols() ? 0 : 1;
            viewPager.setCurrentItem(index);
        }
    }


    /**
     * 判断自选里面是否有币对
     */
    private boolean checkHasFavoriteSymbols() {
        // True only when a cached record exists and its data list is non-empty.
        FavoriteRecordBean favoriteRecordBean = KlineUtils.getFavorite();
        if (favoriteRecordBean == null)
            return false;

        List<FavoriteBean> favoriteBeanList = favoriteRecordBean.getData();
        if (favoriteBeanList == null)
            return false;

        return favoriteBeanList.size() > 0;
    }


    public void showTabOfQuoteTokens(LinkedHashMap<String, QuoteTokensBean.TokenItem> showTokenIDMap) {
        initFragmentTab(showTokenIDMap);
    }

    /**
     * Falls back to the favourites key before tabs exist; a tab without a token item yields an
     * empty id.
     */
    public String getCurrentTabId() {
        if (marketAdapter != null) {
            return marketAdapter.getTokenId(viewPager.getCurrentItem());
        }
        return "KEY_FAVORITE";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reads the ViewPager's current item; this is the position just selected.
        String tabId = marketAdapter != null ? marketAdapter.getTokenId(viewPager.getCurrentItem()) : "KEY_FAVORITE";
        // The favourites icon shows as checked only while its tab is selected, with a night or day
        // variant otherwise.
        if (position == 0) {
            tab.getTabAt(0).setIcon(R.mipmap.icon_favorite_checked);
        } else {
            tab.getTabAt(0).setIcon(CommonUtil.isBlackMode() ? R.mipmap.icon_favorite_tab_night : R.mipmap.icon_favorite_tab);
        }
        changePage(tabId);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class MarketAdapter extends FragmentPagerAdapter {
        public MarketAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new Fragment();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).first;
        }

        public String getTokenId(int position) {
            // An empty id matches no tabMap entry, so notifyCoinPairListDataChange leaves the list
            // unchanged for such a tab.
            return items.get(position).second != null ? items.get(position).second.getTokenId() : "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onItemStatusListener(boolean isMoved) {
        if (isMoved) {
            isTouching = true;
            mHandler.sendEmptyMessageDelayed(TOUCH_DOWN_NOTIFY, 1000);
        } else {
            mHandler.sendEmptyMessageDelayed(TOUCH_UP_OR_CANCEL_NOTIFY, 200);
        }
    }

    /**
     * Token id to tab item in insertion order, favourites first; tab building, list refresh,
     * ticker handling and the subscription string all read it.
     */
    LinkedHashMap<String, QuoteTokensBean.TokenItem> tabMap = new LinkedHashMap<>();

    /**
     * Inserts a favourites item at the head of the passed list itself, so handQuoteTokenList later
     * visits it too. Tokens with no symbols are dropped except favourites. Any exception is
     * printed and the map built so far is returned.
     */
    private LinkedHashMap<String, QuoteTokensBean.TokenItem> createTabMap(List<QuoteTokensBean.TokenItem> quoteTokens) {
        try {
            tabMap.clear();

            if (quoteTokens != null) {
                //添加自选
                QuoteTokensBean.TokenItem token = new QuoteTokensBean.TokenItem();
                token.setTokenId("KEY_FAVORITE");
                token.setTabName(getActivity().getResources().getString(R.string.string_favorite));
                token.setTokenName(getActivity().getResources().getString(R.string.string_favorite));
                token.setTokenFullName(getResources().getString(R.string.string_favorite));
                quoteTokens.add(0, token);

                for (QuoteTokensBean.TokenItem tokenItem : quoteTokens) {
                    DebugLog.e("MAP", tokenItem.getTokenId() + tokenItem.getTokenFullName());
                    // && binds tighter than ||, so a token is kept if it has symbols or is the
                    // favourites item.
                    if (tokenItem.getQuoteTokenSymbols() != null && tokenItem.getQuoteTokenSymbols().size() > 0 ||
                            tokenItem.getTokenId().equalsIgnoreCase("KEY_FAVORITE")) {
                        // The tab title is reset to the token name, so for favourites it is the
                        // localized favourite string.
                        tokenItem.setTabName(tokenItem.getTokenName());
                        tabMap.put(tokenItem.getTokenId(), tokenItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabMap;
    }

    /**
     * A response with no margin quote tokens, or arriving after the fragment lost its activity, is
     * ignored.
     */
    public void getCoinPairList() {
        SymbolDataManager.GetInstance().getNewCoinPairList(new SimpleResponseListener<NewCoinPairListBean>() {
            @Override
            public void onSuccess(NewCoinPairListBean data) {
                super.onSuccess(data);
                if (CodeUtils.isSuccess(data, true)) {
                    if (data.marginQuoteToken == null || getActivity() == null) {
                        return;
                    }
                    allSymbols = data.marginSymbol;
                    showTabOfQuoteTokens(createTabMap(data.marginQuoteToken));
                    handQuoteTokenList(data.marginQuoteToken);
                    // Must follow handQuoteTokenList because the subscription string is built from
                    // the filled pair maps.
                    getRealTimeData();
                }
            }
        });
    }

    /**
     * 获取交易队列中所有币对信息
     * 拼接 exchangeId.symbolId 使用逗号隔开
     * [traverse all coinpairs and join them]
     *
     * @return String
     */
    private String getSymbolsListStr() {
        // Joins "exchangeId.symbolId" for every pair outside the favourites tab; pairs with
        // exchange 1 and symbols BTCUSDT and ETHUSDT give "1.BTCUSDT,1.ETHUSDT". A pair listed
        // under two tabs appears twice.
        StringBuffer stringBuffer = new StringBuffer();

        for (String key : tabMap.keySet()) {
            if (key.equals("KEY_FAVORITE"))
                continue;
            QuoteTokensBean.TokenItem tokenItem = tabMap.get(key);
            if (tokenItem == null) continue;
            HashMap<String, CoinPairBean> coinPairBeanHashMap = tokenItem.getCoinPairMap();
            if (coinPairBeanHashMap == null || coinPairBeanHashMap.isEmpty()) continue;
            for (String symbolId : coinPairBeanHashMap.keySet()) {
                CoinPairBean coinPairBean = coinPairBeanHashMap.get(symbolId);
                String format = coinPairBean.getExchangeId() + "." + coinPairBean.getSymbolId();
                // A comma is added before every entry except the first.
                if (stringBuffer.toString().length() > 0) {
                    stringBuffer.append("," + format);
                } else {
                    stringBuffer.append(format);
                }
            }
        }
        return stringBuffer.toString();
    }

    public void getRealTimeData() {
        QuoteApi.SubTickers(getSymbolsListStr(), new NetWorkObserver<TickerListBean>() {

            @Override
            public void onShowUI(TickerListBean tickerListBean) {
                // Pushes arriving while the dialog is not visible are dropped.
                if (isVisible()) {
                    if (tickerListBean != null) {
                        List<TickerBean> tickerBeanList = tickerListBean.getData();
                        if (tickerBeanList != null && tickerBeanList.size() > 0) {
                            for (int i = 0; i < tickerBeanList.size(); i++) {
                                TickerBean tickerBean = tickerBeanList.get(i);
                                handleSocketMarketList(tickerBean);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Scans every tab, favourites included, and sets the ticker on each bean whose symbol id
     * matches. The list is refreshed only for a match in the current tab, once per match.
     */
    private void handleSocketMarketList(TickerBean tickerBean) {
        String tabId = getCurrentTabId();
        QuoteTokensBean.TokenItem currentTabItem = tabMap.get(tabId);
        for (String key : tabMap.keySet()) {
            QuoteTokensBean.TokenItem tokenItem = tabMap.get(key);
            if (tokenItem == null)
                continue;
            HashMap<String, CoinPairBean> coinPairBeanHashMap = tokenItem.getCoinPairMap();
            if (coinPairBeanHashMap == null) continue;
            for (String symbolId : coinPairBeanHashMap.keySet()) {
                CoinPairBean coinPairBean = coinPairBeanHashMap.get(symbolId);
                if (coinPairBean != null && coinPairBean.getSymbolId().equals(tickerBean.getS())) {
                    coinPairBean.setTicker(tickerBean);
                    // Reference comparison against the item fetched for the current tab id.
                    if (currentTabItem == tokenItem) {
                        notifyCoinPairListDataChange(tabMap);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds favourites, fills each quote tab's map with its visible margin pairs, then
     * refreshes the shown list.
     */
    private void handQuoteTokenList(List<QuoteTokensBean.TokenItem> quoteTokens) {
        HashMap<String, CoinPairBean> symbolMap = SymbolDataManager.GetInstance().getMarginSymbolMap();
        //取出自选交易队列
        QuoteTokensBean.TokenItem coinPairListFavorite = tabMap.get("KEY_FAVORITE");
        // The favourites item is looked up in tabMap, where createTabMap put it.
        LinkedHashMap<String, CoinPairBean> favoriteMaps = coinPairListFavorite.getCoinPairMap();
        // Logged in, the cached favourites are cleared and rebuilt from the server's favourites
        // map, saving each pair back to the cache; logged out, the cache is read instead.
        if (UserInfo.isLogin()) {
            if (favoriteMaps != null) {
                favoriteMaps.clear();
                KlineUtils.clearFavoriteRecord();
            }
            // 已登录,接口获取 自选数据
            Map<String, FavoriteBean> favorites = SymbolDataManager.GetInstance().getFavoritesMap();
            for (String symbolId : favorites.keySet()) {
                FavoriteBean favoriteBean = favorites.get(symbolId);
                String id = favoriteBean.getSymbolId();
                CoinPairBean coinPairBean = symbolMap.get(id);
                if (coinPairBean != null) {
                    // Only ids found in the margin symbol map are kept, so favourites that are not
                    // margin pairs are skipped.
                    favoriteMaps.put(id, coinPairBean);

                    //存入缓存
                    KlineUtils.saveFavorite(coinPairBean);
                }
            }
        } else {
            //未登录,本地缓存读取
            FavoriteRecordBean favoriteRecordBean = KlineUtils.getFavorite();
            List<FavoriteBean> favoriteList = favoriteRecordBean != null ? favoriteRecordBean.getData() : null;
            if (favoriteList != null && coinPairListFavorite != null) {
                for (FavoriteBean favoriteBean : favoriteList) {
                    if (favoriteBean != null) {
                        CoinPairBean info = SymbolDataManager.GetInstance().getMarginSymbolInfoById(favoriteBean.getSymbolId());
                        if (info != null) {
                            coinPairListFavorite.getCoinPairMap().put(info.getSymbolId(), info);
                        }
                    }
                }
            }
        }

        for (QuoteTokensBean.TokenItem quoteToken : quoteTokens) {
            LinkedHashMap<String, CoinPairBean> tokenPubMap = quoteToken.getCoinPairMap();
            List<CoinPairBean> symbolPubList = quoteToken.getQuoteTokenSymbols();
            if (symbolPubList != null) {
                for (CoinPairBean symbolPubBean : symbolPubList) {
                    // An id missing from the margin map is not a margin pair, so it is left out.
                    if (symbolPubBean.isShowStatus() && symbolMap.get(symbolPubBean.getSymbolId()) != null) {
                        String id = symbolPubBean.getSymbolId();
                        // Stores the margin map's bean rather than the list's own bean, so tickers
                        // set in handleSocketMarketList reach every tab that holds it.
                        tokenPubMap.put(id, symbolMap.get(id));
                    }
                }
            }
        }
        notifyCoinPairListDataChange(tabMap);
    }

    /**
     * 通知data更新
     * [notify data]
     */
    private void notifyCoinPairListDataChange(HashMap<String, QuoteTokensBean.TokenItem> allTokenMaps) {
        // Copies the current tab's map into coinPairList in map order; while the search bar is
        // visible, the search results are redrawn instead.
        QuoteTokensBean.TokenItem tokenItem = allTokenMaps.get(getCurrentTabId());
        if (tokenItem != null) {
            HashMap<String, CoinPairBean> coinPairBeans = tokenItem.getCoinPairMap();
            coinPairList.clear();
            for (String key : coinPairBeans.keySet()) {
                CoinPairBean pairBean = coinPairBeans.get(key);
                coinPairList.add(pairBean);
            }
            //实时更新数据的时候
            if (searchRela.getVisibility() == View.VISIBLE) {
                showMarket(filterList);
            } else {
                showMarket(coinPairList);
            }
        }
    }

    /**
     * Records the list first so a touch pause can replay it. The first call builds the adapter,
     * layout manager, animator and empty view; later calls only swap data.
     */
    private void showMarket(List<CoinPairBean> data) {
        mData = data;
        if (isTouching) {
            return;
        }
        if (adapter != null) {
            adapter.setNewData(data);
        } else {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, rootView, false);
            emptyView.findViewById(R.id.empty_txt).setOnClickListener(this);
            emptyView.findViewById(R.id.empty_img).setOnClickListener(this);
            // The fragment is passed as the item status listener that drives the touch pause.
            adapter = new MarketListMultiAdapter(getActivity(), data, true, mSymbolId, this);
            adapter.isFirstOnly(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            adapter.setEmptyView(emptyView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped pair is marked for buy mode and a trade-tab switch, then posted
                    // as sticky so subscribers registered later still receive it, and the dialog
                    // closes.
                    CoinPairBean item = (CoinPairBean) adapter.getData().get(position);
                    item.setBuyMode(true);
                    item.setNeedSwitchTradeTab(true);
                    EventBus.getDefault().postSticky(item);
                    closePop(true);
                }
            });

            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tap on a row's child view acts the same as a tap on the row.
                    CoinPairBean item = (CoinPairBean) adapter.getData().get(position);
                    item.setBuyMode(true);
                    item.setNeedSwitchTradeTab(true);
                    EventBus.getDefault().postSticky(item);
                    closePop(true);
                }
            });
        }
    }

    /**
     * tabId is not used; the list is always rebuilt from the ViewPager's current tab.
     */
    public void changePage(String tabId) {
        notifyCoinPairListDataChange(tabMap);
    }
}
