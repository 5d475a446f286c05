/*
 * Hosts a candlestick chart and feeds it the candle lists the presenter delivers, while keeping
 * track of which main-chart and sub-chart indicators are selected. initViews wires up the chart,
 * its adapter, a price formatter built from the coin pair argument, the watermark and a touch
 * listener. switchKlineTypeByString and switchTime set isFenshi and then ask the presenter for a
 * new interval. Results come back through showKline for a fresh set and updateKlines for later
 * batches; both compute indicators with DataHelper and then post the drawing work to the UI
 * thread. onLoadMoreBegin asks the presenter for older history when the chart reaches its left
 * edge, and MAIN_DRAW and SUB_DRAW are read and written both here and by KlineTabPopWindow.
 */
package io.bhex.app.kline.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvevio.enums.INDEX_TYPE;
import com.ralvevio.kline.DataHelper;
import com.ralvevio.kline.KLineChartAdapter;
import com.ralvevio.kline.KLineChartView;
import com.ralvevio.kline.KLineEntity;
import com.ralvevio.kline.KlineKind;
import com.ralvevio.kline.draw.Status;
import com.ralvevio.kline.formatter.DateFormatter;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.kline.enums.KLINE_BUSI_TYPE;
import io.bhex.app.kline.presenter.KlineFragmentPresenter;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.quote.bean.CoinPairBean;

import java.util.List;

public class KlineFragment extends BaseFragment<KlineFragmentPresenter, KlineFragmentPresenter.KlineFragmentUI> implements
        KlineFragmentPresenter.KlineFragmentUI, KLineChartView.KChartRefreshListener{

    /**
     * Numeric interval codes; the four-hour code is 10, placed after the time-line code 9, so the
     * values do not follow interval length.
     */
    public static final int KLINE_TYPE_MINUTE = 1;
    public static final int KLINE_TYPE_MINUTE_FIVE = 2;
    public static final int KLINE_TYPE_MINUTE_FIFTEEN = 3;
    public static final int KLINE_TYPE_MINUTE_THIRTY = 4;
    public static final int KLINE_TYPE_HOUR_ONE = 5;
    public static final int KLINE_TYPE_DAY_ONE = 6;
    public static final int KLINE_TYPE_WEEK_ONE = 7;
    public static final int KLINE_TYPE_MONTH_ONE = 8;
    public static final int KLINE_TYPE_TIME = 9;
    public static final int KLINE_TYPE_HOUR_FOUR = 10;

    /**
     * Assigned in initViews, so every other method that touches it relies on the view already
     * having been built.
     */
    public KLineChartView chartView;
    private KLineChartAdapter mAdapter;
    private ImageView waterMarkIcon;
    /**
     * Keys of the selected main and sub indicators. These literals hold only until initViews
     * overwrites them with KlineKind.KIND_MAIN and KlineKind.KIND_SUB, and both switchKlineDraw
     * and KlineTabPopWindow write them later.
     */
    public String MAIN_DRAW = "kind_m_ma";
    public String SUB_DRAW = "kind_s_macd";

    @Override
    protected KlineFragmentPresenter createPresenter() {
        return new KlineFragmentPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against
        // container; the fragment framework attaches the returned view.
        return inflater.inflate(R.layout.fragment_kline_layout, null, false);
    }


    @Override
    protected void initViews() {
        super.initViews();
        chartView = viewFinder.find(R.id.chartView);
        mAdapter = new KLineChartAdapter();
        chartView.setDateTimeFormatter(new DateFormatter());
        chartView.setAdapter(mAdapter);
        chartView.setGridRows(3);
        // Registering this fragment makes the chart call onLoadMoreBegin when the user scrolls to
        // its left edge.
        chartView.setRefreshListener(this);
        // KLINE_BUSI_TYPE maps the stored sub key to a string that is parsed as the sub-chart
        // index; a non-numeric value throws NumberFormatException here.
        chartView.setChildDraw(Integer.valueOf(KLINE_BUSI_TYPE.getValue(KlineKind.KIND_SUB).value));
        // The main key's value is used as an ordinal into Status.values(), so it must lie between
        // 0 and the number of Status constants minus one, or this throws
        // ArrayIndexOutOfBoundsException.
        Status status = Status.values()[Integer.valueOf(KLINE_BUSI_TYPE.getValue(KlineKind.KIND_MAIN).value)];
        chartView.changeMainDrawType(status);
        // Copies the current shared keys so the pop-up marks the same selection that was just
        // applied to the chart.
        SUB_DRAW = KlineKind.KIND_SUB;
        MAIN_DRAW = KlineKind.KIND_MAIN;

        Bundle bundle = getArguments();
        if (null != bundle) {
            final CoinPairBean coinPair = (CoinPairBean) bundle.getSerializable("coinPair");
            // A formatter is installed only when the pair and its quote precision are present;
            // otherwise the chart keeps its default value formatting.
            if (null != coinPair && !TextUtils.isEmpty(coinPair.getQuotePrecision())) {
                chartView.setValueFormatter((float value) -> {
                    // The digit count is worked out on each call. For example, a count of 4 gives
                    // the pattern "%.4f", so 1.5 prints as 1.5000.
                    return String.format("%." + NumberUtils.calNumerCount(getContext(), coinPair.getMinPricePrecision()) + "f", value);
                });
            }
        }


        waterMarkIcon = viewFinder.imageView(R.id.icon);
        // setWaterMarkIcon does nothing when the config is null or has an empty URL, so the chart
        // then keeps whatever watermark it already had.
        setWaterMarkIcon(ShareConfigUtils.getShareConfig());

        chartView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While two or more pointers are down or a long press is active, the parent is
                // asked not to intercept, so pinch and long-press gestures stay with the chart; on
                // ACTION_UP interception is allowed again.
                if (event.getPointerCount() > 1||chartView.isLongPress()) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Returning false leaves the event unconsumed, so the chart's own touch handling
                // still runs.
                return false;
            }
        });




    }

    public void setWaterMarkIcon(ShareConfigBean config) {
        if (config != null) {
            String watermarkImageUrl = config.getWatermarkImageUrl();
            if (!TextUtils.isEmpty(watermarkImageUrl)) {
                chartView.setWaterImageUrl(watermarkImageUrl);
            }
        }
    }


    @Override
    protected void addEvent() {
        super.addEvent();
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();
    }

    /**
     * 设置K线状态
     * @param position tab 位置
     * @param status K线状态的type
     */
    public void switchKlineDraw(int position, String status) {
        // Position 0 draws the main chart as a single line whatever status holds, though status is
        // still recorded below.
        if (position == 0) {
            chartView.hideSelectData();
            chartView.setMainDrawLine(true);
        } else {
            // The two close keys hide the main indicator or the whole sub chart instead of
            // switching to another indicator.
            if (status.equals("kind_m_close")) {
                chartView.hideSelectData();
                chartView.changeMainDrawType(Status.NONE);
            } else if (status.equals("kind_s_close")) {
                chartView.hideSelectData();
                chartView.hideChildDraw();
            } else if (status.endsWith("_macd")) {
                chartView.hideSelectData();
                chartView.setChildDraw(Integer.valueOf(KLINE_BUSI_TYPE.getValue(KlineKind.KIND_SUB).value));
            } else if (status.endsWith("_kdj")) {
                chartView.hideSelectData();
                chartView.setChildDraw(Integer.valueOf(KLINE_BUSI_TYPE.getValue(KlineKind.KIND_SUB).value));
            } else if (status.endsWith("_rsi")) {
                chartView.hideSelectData();
                chartView.setChildDraw(Integer.valueOf(KLINE_BUSI_TYPE.getValue(KlineKind.KIND_SUB).value));
            } else if (status.endsWith("_wr")) {
                chartView.hideSelectData();
                chartView.setChildDraw(Integer.valueOf(KLINE_BUSI_TYPE.getValue(KlineKind.KIND_SUB).value));
            } else if (status.endsWith("_ma")) {
                chartView.hideSelectData();
                chartView.changeMainDrawType(Status.MA);
            } else if (status.endsWith("_boll")) {
                chartView.hideSelectData();
                chartView.changeMainDrawType(Status.BOLL);
            }
        }

        /**全局记录kline主图副图状态*/
        if (status.startsWith("kind_m_")) {
            // The key is recorded for the close keys and for keys that matched no branch as well,
            // so the pop-up shows it as selected the next time it opens.
            MAIN_DRAW = status;
        } else if (status.startsWith("kind_s_")) {
            SUB_DRAW = status;
        }

    }


     public void setKlineType(int type) {


     }

     public void switchKlineTypeByString(String type) {
        // Cleared before the request because showKline and updateKlines read it when results
        // arrive, and false selects candle drawing with indicators.
        isFenshi = false;
        getPresenter().switchKline(type);
     }

    public void switchIndex(INDEX_TYPE index) {

    }

    /**
     * True while the time-line view is active; it decides in showKline and updateKlines whether
     * the main chart is drawn as a line.
     */
    private boolean isFenshi = false;
    public void switchTime(String type) {
        isFenshi = true;
        getPresenter().switchKline(type);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else {
            int orientation = getResources().getConfiguration().orientation;
        }
    }

    @Override
    public void showKline(List<KLineEntity> klineData) {
        // showLoading runs before the early return, so when the fragment is hidden or the list is
        // empty, nothing here ends the loading state.
        chartView.showLoading();
        if (!isVisible() || klineData == null || klineData.size() == 0) {
            return;
        }
        // Resets the load-more end state so a new data set can page back into history again.
        chartView.resetLoadMoreEnd();
        // Indicator values are computed on the calling thread, before the list reaches the UI
        // thread.
        DataHelper.calculate(klineData);
        getActivity().runOnUiThread(() -> {
            if (isFenshi) {
                chartView.setMainDrawLine(true);
            } else {
                // A sub value of -1 means no sub indicator, so the sub chart is hidden rather than
                // handed a negative index.
                if(Integer.valueOf(KLINE_BUSI_TYPE.getValue(KlineKind.KIND_SUB).value) == -1){
                    chartView.hideChildDraw();
                }else{
                    chartView.setChildDraw(Integer.valueOf(KLINE_BUSI_TYPE.getValue(KlineKind.KIND_SUB).value));
                }
                Status status = Status.values()[Integer.valueOf(KLINE_BUSI_TYPE.getValue(KlineKind.KIND_MAIN).value)];
                chartView.changeMainDrawType(status);
                chartView.setMainDrawLine(false);
            }
            // The last entry is taken as the newest candle, and its close becomes the
            // current-price line.
            chartView.setCurrentPrice(klineData.get(klineData.size() - 1).getClosePrice());
            mAdapter.addFooterData(klineData);
            mAdapter.notifyDataSetChanged();

            // klineData.size() > 0 always holds here because empty lists returned earlier. If the
            // adapter now holds at least KLINE_LIMIT entries, refreshComplete is called; otherwise
            // refreshEnd is called.
            if(klineData.size() > 0 && mAdapter.getCount() >= KlineFragmentPresenter.KLINE_LIMIT){
                chartView.refreshComplete();
            }else{
                chartView.refreshEnd();
            }

        });
    }

    @Override
    public void updateKlines(List<KLineEntity> klineData) {
        // Unlike showKline, no loading indicator is shown and the indicator choices are not
        // reapplied.
        if (!isVisible() || klineData == null || klineData.size() == 0) {
            return;
        }
        DataHelper.calculate(klineData);
        getActivity().runOnUiThread(() -> {
            if (isFenshi) {
                chartView.setMainDrawLine(true);
            } else {
                // Only line-versus-candle mode is reset here; the indicator setup from showKline
                // stays as it is.
                chartView.setMainDrawLine(false);
            }
            chartView.setCurrentPrice(klineData.get(klineData.size() - 1).getClosePrice());
            mAdapter.addFooterData(klineData);
            mAdapter.notifyDataSetChanged();
            // This adds an upper bound to the rule in showKline: from 3400 entries on, refreshEnd
            // is called. For example, an adapter at 3400 after several history loads takes the
            // refreshEnd path even if the last batch was full.
            if(klineData.size() > 0 && mAdapter.getCount() >= KlineFragmentPresenter.KLINE_LIMIT && mAdapter.getCount() < 3400){
                chartView.refreshComplete();
                DebugLog.d("KlineFragment====>:", klineData.size()+"==refreshComplete==" + mAdapter.getCount());
            }else{
                DebugLog.d("KlineFragment====>:", klineData.size()+"refreshEnd==" + mAdapter.getCount());
                chartView.refreshEnd();
            }
        });
    }

    @Override
    public void updateKline(KLineEntity klineEntity) {
        // The entity passed in is not drawn here; only refreshEnd is called on the chart.
        chartView.refreshEnd();
    }

    @Override
    public void clearKline() {
        // Empties the adapter's list so the next showKline starts from an empty set.
        mAdapter.clearData();
    }

    @Override
    public void startRequestKline() {

        chartView.showLoading();

    }

    @Override
    public void completeRequestKline() {
        // Called by the presenter when a request finishes, so the chart leaves its refreshing
        // state.
        chartView.refreshComplete();
    }


    /**上拉加载历史K线数据*/
    @Override
    public void onLoadMoreBegin(KLineChartView chart) {
        // 每次滑动到左侧触发加载更多数据的时候会调用此行代码
        getPresenter().getKlineHistory();
    }

    @Override
    protected KlineFragmentPresenter.KlineFragmentUI getUI() {
        // Returns this fragment as the UI object that BaseFragment pairs with the presenter.
        return this;
    }
}
