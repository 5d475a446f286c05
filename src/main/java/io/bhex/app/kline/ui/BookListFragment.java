/*
 * Shows the order book for one trading pair as rows that each pair one ask level with one bid
 * level. The presenter passes depth snapshots to showDepthView, which merges the two sides with
 * running totals, and loadData trims or pads the rows to 20. The redraw is then posted to the UI
 * thread, where OrderBookHelper fills mLinearLayout. The column titles follow a per-level or
 * cumulative quantity mode; tapping a title opens an action sheet that changes the mode and saves
 * it per coin type. Pair details come from the "symbols" argument read in initViews, and the host
 * must be a KlineExtActivity.
 */
package io.bhex.app.kline.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.kline.bean.BuySellBean;
import io.bhex.app.kline.helper.OrderBookHelper;
import io.bhex.app.kline.presenter.BookListFragmentPresenter;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.WrapContentHeightViewPager;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.view.alertview.AlertView;
import io.bhex.baselib.view.alertview.OnItemClickListener;
import io.bhex.sdk.data_manager.MMKVManager;
import io.bhex.sdk.data_manager.SymbolDataManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.DepthDataBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BookListFragment extends BaseFragment<BookListFragmentPresenter, BookListFragmentPresenter.EntrustOrderUI>
        implements BookListFragmentPresenter.EntrustOrderUI, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private static final String TAG = "BookListFragment";

    private EntrustOrderAdapter adapter;

    private RecyclerView recyclerView;

    private LinearLayout mLinearLayout;

    private KlineExtActivity klineActivity;

    /**
     * Set from the larger of the two sides' cumulative totals. It is the 100 percent scale for the
     * depth bars.
     */
    private float mAverage;

    private String baseToken; // eg: BTC
    private String quoteToken; // eg: USDT
    private String symbol;
    private String exchangeId;
    private long lastUpdateTime;

    /**
     * Handed unchanged to the presenter through getDigitNum2 and getDigitStr. Only digitNum is
     * reloaded in initViews.
     */
    private float currentDigitNum = 0.0001f;
    private int digitNum = 4;
    private String digitStr = "0.0001";
    private String digitMergeStr;
    private String basePrecision;

    private static final int REFRESH_DATA = 0;

    private static final int DEFAULT_BOOKLIST_NUM = 20;

    List<BuySellBean> mitemList;
    private Handler mHandler;
    private OrderBookHelper orderBookHelper = new OrderBookHelper();
    private boolean isShowCumulativeVolume = false;
    /**
     * Holds the base token name for spot pairs, or the option unit string for futures and option
     * pairs.
     */
    private String amountUnit = ""; // 币对计量单位

    private WrapContentHeightViewPager vp;

    private int coinType = COIN_TYPE.COIN_TYPE_BB.getCoinType();

    int defaultListNum = DEFAULT_BOOKLIST_NUM;

    /**
     * The helper calls this while drawing rather than taking a copied flag, so it reads the value
     * of isShowCumulativeVolume at that moment.
     */
    public interface ShowModeLisenter{
        boolean isShowQuantityMode();
    }


    public BookListFragment() {
        // use for recycle
    }

    /**
     * The no-argument constructor leaves vp null. A fragment the system builds again that way
     * takes the pager it is created in.
     */
    @SuppressLint("ValidFragment")
    public BookListFragment(WrapContentHeightViewPager vp){
        this.vp = vp;
    }


    @Override
    protected BookListFragmentPresenter createPresenter() {
        return new BookListFragmentPresenter();
    }

    @Override
    protected BookListFragmentPresenter.EntrustOrderUI getUI() {
        return this;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_book_list_layout, null, false);
        // When the system rebuilt the fragment with the no-argument constructor, the container
        // must itself be a WrapContentHeightViewPager, or the cast fails.
        if (vp == null) vp = (WrapContentHeightViewPager) container;
        // Registers this fragment's view with the pager as the object for position 0.
        vp.setObjectForPosition(contentView, 0);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    private CoinPairBean coinPairBean;

    @Override
    protected void initViews() {
        super.initViews();

        // setBookTitles reads baseTokenName and quoteTokenName from this activity, so any other
        // host class fails at this cast.
        klineActivity = (KlineExtActivity) getActivity();

        recyclerView = (RecyclerView) viewFinder.find(R.id.recyclerView);
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        mLinearLayout = (LinearLayout) viewFinder.find(R.id.layout_order);

        Bundle bundle = getArguments();
        if (bundle != null){
            coinPairBean = (CoinPairBean) bundle.getSerializable("symbols");
            if (coinPairBean != null){
                symbol = coinPairBean.getSymbolId();
                baseToken = coinPairBean.getBaseTokenId();
                quoteToken = coinPairBean.getQuoteTokenId();
                exchangeId = coinPairBean.getExchangeId();
                digitMergeStr = coinPairBean.getDigitMerge();
                basePrecision = coinPairBean.getBasePrecision();
                // The digit count is looked up with the key symbol + quoteToken.
                digitNum = SymbolDataManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(symbol + quoteToken);
                coinType = coinPairBean.getCoinType();
                // The quantity mode is loaded per coin type, so spot and futures pairs keep
                // separate choices.
                isShowCumulativeVolume = MMKVManager.getInstance().loadBookQuantityShowMode(coinType);
            }else {
                DebugLog.w(TAG, "币对参数异常");
            }
        }
        setBookTitles();
        // A REFRESH_DATA message redraws from the last stored rows and scale.
        mHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == REFRESH_DATA){
                    updateOrderBookList(mitemList, mAverage);
                }
            }

        };
    }

    private void setBookTitles(){

        // With no pair loaded, the titles are left as they are.
        if (coinPairBean != null){
            amountUnit = klineActivity.baseTokenName;
            viewFinder.textView(R.id.title_buy_amount).setText(getString(isShowCumulativeVolume ?R.string.string_cumulative_quantity_format
                    : R.string.string_amount_format,
                    amountUnit));
            viewFinder.textView(R.id.title_sell_amount).setText(getString(isShowCumulativeVolume ? R.string.string_cumulative_quantity_format
                            : R.string.string_amount_format,
                    amountUnit));

            viewFinder.textView(R.id.title_price).setText(String.format(getString(R.string.string_price_ph), klineActivity.quoteTokenName));
            // For futures and option pairs, both amount titles are set again with the option unit
            // in place of the base token name.
            if (KlineUtils.isSymbolOfFutures(coinPairBean.getCoinType()) ||
                    KlineUtils.isSymbolOfOption(coinPairBean.getCoinType())){
                amountUnit = getString(R.string.string_option_unit);
                viewFinder.textView(R.id.title_buy_amount).setText(getString(isShowCumulativeVolume ? R.string.string_cumulative_quantity_format
                                : R.string.string_amount_format,
                        amountUnit));
                viewFinder.textView(R.id.title_sell_amount).setText(getString(isShowCumulativeVolume ? R.string.string_cumulative_quantity_format
                                : R.string.string_amount_format,
                        amountUnit));
            }
        }

    }

    /**
     * Stores the rows and scale in fields that updateOrderBookList reads. Rows beyond 20 are cut
     * off; fewer rows are padded with empty entries, so 13 rows gain 7 blank ones. Padding adds to
     * the list passed in, so that list must accept adds. getActivity must be non-null, so the
     * fragment has to be attached.
     */
    private void loadData(List<BuySellBean> items, float average) {
        mitemList = items;
        mAverage = average;
        if (mitemList.size() > defaultListNum) {
            mitemList = mitemList.subList(0, DEFAULT_BOOKLIST_NUM);
        } else if (mitemList.size() < defaultListNum) {//默认显示20 条 数据
            int padCount = defaultListNum - mitemList.size();
            for (int i = 0; i < padCount; i++) {
                mitemList.add(new BuySellBean("", 0, "", 0, 0, 0));
            }
        }

        getActivity().runOnUiThread(() -> {
            updateOrderBookList(mitemList, average);
        });

    }

    /**
     * Draws from the fields mitemList and mAverage, not from its parameters, so those fields must
     * be set first, as loadData does.
     */
    void updateOrderBookList(List<BuySellBean> items, float height) {
        orderBookHelper.updateOrderBookItem(getActivity(), mLinearLayout, mitemList, basePrecision, mAverage, new ShowModeLisenter() {
            @Override
            public boolean isShowQuantityMode() {
                return isShowCumulativeVolume;
            }
        });
    }


    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.title_buy_amount).setOnClickListener(this);
        viewFinder.find(R.id.title_sell_amount).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_buy_amount:
            case R.id.title_sell_amount:
                showSelectBookQuantityTypeAlert();
                break;
        }
    }

    /**
     * Item 0 picks cumulative quantities and item 1 per-level amounts; any other position changes
     * nothing. A pick saves the mode for this coin type and retitles the columns. Rows show the
     * new mode the next time the helper draws them.
     */
    private void showSelectBookQuantityTypeAlert(){

        String[] itemArray = {getString(R.string.string_cumulative_quantity_format, amountUnit),
        getString(R.string.string_amount_format, amountUnit)};

        AlertView mAlertView = new AlertView(null, null, getString(R.string.string_cancel),
                itemArray,
                null, getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener(){

            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0){
                    isShowCumulativeVolume = true;
                    MMKVManager.getInstance().saveBookQuantityShowMode(isShowCumulativeVolume, coinType);
                    setBookTitles();
                }else if (position == 1){
                    isShowCumulativeVolume = false;
                    MMKVManager.getInstance().saveBookQuantityShowMode(isShowCumulativeVolume, coinType);
                    setBookTitles();
                }
            }
        });
        mAlertView.show();
    }

    @Override
    public void getDepthDataFailed(String message) {

    }
    /**
     * Asks fill the sell side of rows 0, 1, 2 and so on in the order given, each with a running
     * total. Bids are taken from the end of getB() backwards, so its last entry lands in row 0.
     * With 3 asks and 5 bids, rows 0 to 2 hold both sides and rows 3 and 4 hold only bids. Every
     * level must have at least two entries, and a non-empty text that is not a number throws
     * NumberFormatException.
     */
    @Override
    public void showDepthView(DepthDataBean o) {
        List<BuySellBean> listMerge = new ArrayList<>();

        float totalA = 0;
        float totalB = 0;

        // 卖单
        List<List<String>> mA = o.getA();
        // Keeps the first 20 ask levels.
        if (mA.size() > DEFAULT_BOOKLIST_NUM) {
            mA = mA.subList(0, DEFAULT_BOOKLIST_NUM);
        }

        for (List<String> aMA : mA) {

            float price;
            float amount;
            if (TextUtils.isEmpty(aMA.get(0))){
                price =1f;
            } else {
                price = Float.valueOf(aMA.get(0));
            }

            // An empty amount counts as 0, so it adds nothing to the running total.
            if (TextUtils.isEmpty(aMA.get(1))){

                amount = 0;
            }else {
                amount = Float.valueOf(aMA.get(1));
            }

            totalA += amount;
            BuySellBean item = new BuySellBean();
            item.sellPrice = aMA.get(0);
            item.sellAmount = amount;
            // dealSell holds the running total up to this level, which is what the bar length and
            // cumulative mode use.
            item.dealSell = totalA;
            listMerge.add(item);
        }

        // 买单
        List<List<String>> mB = o.getB();
        if (mB.size() > DEFAULT_BOOKLIST_NUM) {
            // Keeps the last 20 bid levels, the ones the reverse loop below places first.
            mB = mB.subList(mB.size() - DEFAULT_BOOKLIST_NUM, mB.size());
        }

        //-------------------------合并-------------------------
        int listMergeSize = listMerge.size();
        for (int i = mB.size() - 1; i >= 0; i--) {

            float price;
            float amount;


            List<String> aMB = mB.get(i);
            if (TextUtils.isEmpty(aMB.get(0))){
                price =1f;
            } else {
                price = Float.valueOf(aMB.get(0));
            }

            if (TextUtils.isEmpty(aMB.get(1))){
                amount = 0;
            }else {
                amount = Float.valueOf(aMB.get(1));
            }


            totalB += amount;


            // Fills the row at the same depth if an ask row exists there, otherwise appends a row
            // that has only bid data.
            if( (mB.size()-1 - i) < listMergeSize){
                BuySellBean item = listMerge.get(mB.size()-1 - i);
                item.buyPrice = aMB.get(0);
                item.buyAmount = amount;
                item.dealBuy = totalB;
            }else {
                BuySellBean item = new BuySellBean();
                item.buyPrice = aMB.get(0);
                item.buyAmount = amount;
                item.dealBuy = totalB;
                listMerge.add(item);
            }

        }



        float maxTotal;

        // The larger total becomes the bar scale, and a tie takes totalB. With totals of 12.5 and
        // 8, the scale is 12.5.
        if (NumberUtils.sub(totalA, totalB) > 0) {
            maxTotal = totalA;
        } else {
            maxTotal = totalB;
        }

        loadData(listMerge, maxTotal);

    }





    @Override
    public float getDigitNum2() {
        return currentDigitNum;
    }

    @Override
    public int getDigitNum() {
        return digitNum;
    }

    @Override
    public String getDigitStr() {
        return digitStr;
    }

    @Override
    public void onLoadMoreRequested() {

    }

    private class EntrustOrderAdapter extends BaseQuickAdapter<BuySellBean, BaseViewHolder> {

        private float average;

        EntrustOrderAdapter(List<BuySellBean> data, float average) {
            super(R.layout.item_book_list_layout, data);
            this.average = average;
        }

        @Override
        protected void convert(BaseViewHolder helper, BuySellBean item) {
            int num = NumberUtils.calNumerCount(getActivity(), basePrecision);
            helper.setText(R.id.item_amount_buy, TextUtils.isEmpty(item.buyPrice) ? getString(R.string.string_placeholder)
                    : io.bhex.baselib.utils.NumberUtils.handVolumeLength(item.buyAmount + "", num));



            helper.setText(R.id.item_amount_sell, TextUtils.isEmpty(item.sellPrice) ? getString(R.string.string_placeholder)
                    : io.bhex.baselib.utils.NumberUtils.handVolumeLength(item.sellAmount + "", num));

            helper.setText(R.id.item_price_buy, TextUtils.isEmpty(item.buyPrice) ? getString(R.string.string_placeholder) : item.buyPrice);
            helper.setText(R.id.item_price_sell, TextUtils.isEmpty(item.sellPrice) ? getString(R.string.string_placeholder) : item.sellPrice);

            // Each bar is the level's running total as a percent of average. If average is 0, the
            // NaN or infinite result is turned into 0, and anything above 100 is capped.
            float buyPercent = item.dealBuy / average * 100;
            float sellPercent = item.dealSell / average * 100;

            if (Double.isInfinite(buyPercent) || Double.isNaN(buyPercent)) {
                buyPercent = 0f;
            }
            if (Double.isInfinite(sellPercent) || Double.isNaN(sellPercent)) {
                sellPercent = 0f;
            }
            if (buyPercent > 100){
                buyPercent = 100;
            }
            if (sellPercent > 100){
                sellPercent = 100;
            }

            // The buy bar is set to 100 minus its percent, so a buy total of 20 against a scale of
            // 50 gives 40 percent and progress 60, while the sell bar at that total shows 40.
            helper.setProgress(R.id.progress_buy, 100 - new BigDecimal(buyPercent).intValue());
            helper.setProgress(R.id.progress_sell, new BigDecimal(sellPercent).intValue());

        }


        public void setAverage(float average) {
            this.average = average;
        }
    }
}
