/*
 * Turns every gesture into one horizontal offset, mOffset, counted in pixels from the newest bar,
 * and draws everything from it. onDraw splits the height into sections, finds the visible bars
 * mFrom..mTo from the offset, and each section scales its own visible values into its rect through
 * y(). Scroll, fling, pinch and data changes all end in setOffset, which clamps the offset and
 * decides whether to ask the listener for older bars. The draw helpers share two Paint objects and
 * the per-frame fields mFrom, mTo and mSelectedY, so drawMain must run before drawSelected, and
 * helpers leave the text align at LEFT.
 */
package com.ralvevio.kline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ralvevio.kline.base.IValueFormatter;
import com.ralvevio.kline.draw.Status;
import com.ralvevio.kline.formatter.BigValueFormatter;
import com.ralvevio.kline.formatter.DateFormatter;
import com.ralvevio.kline.widget.util.PixelUtils;

import java.util.Date;
import java.util.Locale;

/**
 * K-line chart drawn from a KLineChartAdapter: candles (or a close line) with MA or BOLL over
 * them, a volume section and one child section (MACD, KDJ, RSI or WR). It scrolls, flings and
 * pinch-scales horizontally, and a long press selects a bar. The newest bar sits at the right
 * edge; scrolling to the left edge asks the KChartRefreshListener for older bars, once per
 * refreshComplete, and not at all after refreshEnd until refreshComplete or resetLoadMoreEnd.
 */
public class KLineChartView extends View {

    /**
     * Called from inside setOffset, during the gesture that reached the oldest bar, with
     * mLoadingMore already set.
     */
    public interface KChartRefreshListener {
        void onLoadMoreBegin(KLineChartView chart);
    }

    /**
     * Reads one price or indicator from a bar; the Line tables fill it with KLineEntity getter
     * references.
     */
    private interface Value {
        float of(KLineEntity e);
    }

    /** One indicator line: its legend name, the first bar it has a value for, and its value. */
    private static class Line {
        final String name;
        /**
         * Before this bar index a line is not drawn, not counted in the vertical range and left
         * out of the legend; this matches the bars DataHelper leaves at 0.
         */
        final int start;
        final Value value;

        Line(String name, int start, Value value) {
            this.name = name;
            this.start = start;
            this.value = value;
        }
    }

    /**
     * UP_COLOR marks candles and volume bars whose close is at or above the open, and MACD bars at
     * or above zero; DOWN_COLOR marks the rest.
     */
    private static final int UP_COLOR = Color.parseColor("#00B275");
    private static final int DOWN_COLOR = Color.parseColor("#FF5F5A");
    private static final int TEXT_COLOR = Color.parseColor("#919598");
    private static final int GRID_COLOR = Color.parseColor("#33919598");
    private static final int PRICE_COLOR = Color.parseColor("#3375E0");
    private static final int PANEL_COLOR = Color.parseColor("#E61D2535");
    /**
     * Line colours go by position within a group, so no group may hold more lines than this array
     * has colours.
     */
    private static final int[] LINE_COLORS = {Color.parseColor("#F6DC93"), Color.parseColor("#61D1C0"),
            Color.parseColor("#CB92FE"), Color.parseColor("#3375E0"), Color.parseColor("#FF8D4F")};
    /**
     * Splits the width into equal columns; the vertical grid lines and the date labels share those
     * x positions.
     */
    private static final int GRID_COLUMNS = 4;

    /**
     * Each MA n line starts at bar n-1, the first bar DataHelper fills for that mean.
     */
    private static final Line[] MA_LINES = {
            new Line("MA5", 4, KLineEntity::getMA5Price), new Line("MA10", 9, KLineEntity::getMA10Price),
            new Line("MA20", 19, KLineEntity::getMA20Price), new Line("MA30", 29, KLineEntity::getMA30Price),
            new Line("MA60", 59, KLineEntity::getMA60Price)};
    private static final Line[] BOLL_LINES = {new Line("MB", DataHelper.BOLL_N - 1, KLineEntity::getMb),
            new Line("UP", DataHelper.BOLL_N - 1, KLineEntity::getUp), new Line("DN", DataHelper.BOLL_N - 1, KLineEntity::getDn)};
    /** Child sections by setChildDraw index; MACD's last entry is drawn as a histogram. */
    private static final Line[][] CHILD_LINES = {
            {new Line("DIF", 0, KLineEntity::getDif), new Line("DEA", 0, KLineEntity::getDea), new Line("MACD", 0, KLineEntity::getMacd)},
            {new Line("K", 0, KLineEntity::getK), new Line("D", 0, KLineEntity::getD), new Line("J", 0, KLineEntity::getJ)},
            {new Line("RSI" + DataHelper.RSI_N, 1, KLineEntity::getRsi)},
            {new Line("WR" + DataHelper.WR_N, 0, KLineEntity::getR)}};
    /**
     * CLOSE and HIGH_LOW have no legend and only feed range, so the main scale covers the close
     * line, or the candle wicks.
     */
    private static final Line[] CLOSE = {new Line("", 0, KLineEntity::getClosePrice)};
    private static final Line[] HIGH_LOW = {new Line("", 0, KLineEntity::getHighPrice), new Line("", 0, KLineEntity::getLowPrice)};
    private static final Line[] VOL = {new Line("VOL", 0, KLineEntity::getVolume)};
    /**
     * Follows the device locale, so the decimal separator can be a comma.
     */
    private static final IValueFormatter TWO_DIGITS = value -> String.format(Locale.getDefault(), "%.2f", value);

    private KLineChartAdapter mAdapter;
    private KChartRefreshListener mRefreshListener;
    private DateFormatter mDateFormatter = new DateFormatter();
    private IValueFormatter mValueFormatter = TWO_DIGITS;
    private final IValueFormatter mVolumeFormatter = new BigValueFormatter();
    private int mGridRows = 4;
    private Status mStatus = Status.MA;
    private int mChildIndex = 0;
    private boolean mDrawLine;
    /**
     * NaN means no current-price line; setCurrentPrice(Float.NaN) removes it again.
     */
    private float mCurrentPrice = Float.NaN;
    /**
     * mShowLoading only controls the loading text; mLoadingMore blocks a new load request while
     * one runs; mLoadMoreEnd blocks requests until refreshComplete or resetLoadMoreEnd; mLongPress
     * makes move events select bars and turns scroll and fling off.
     */
    private boolean mShowLoading, mLoadingMore, mLoadMoreEnd, mLongPress;
    /**
     * -1 means no selection.
     */
    private int mSelectedIndex = -1;
    /**
     * Y of the selected bar's close in the main rect, set by drawMain each frame.
     */
    private float mSelectedY;
    /**
     * mOffset 0 puts the newest bar at dataRight and grows toward older bars up to maxOffset;
     * mScale multiplies the bar width and stays within 0.5..3.
     */
    private float mOffset, mScale = 1;
    /**
     * First and last visible bar index, recomputed at the start of each onDraw that has bars.
     */
    private int mFrom, mTo;
    private Bitmap mWaterBitmap;

    private final float mPointWidth, mTextSize, mGap, mRightSpace;
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DashPathEffect mDash;
    private final RectF mMainRect = new RectF(), mVolRect = new RectF(), mChildRect = new RectF(), mTmpRect = new RectF();

    public KLineChartView(Context context) {
        this(context, null);
    }

    public KLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPointWidth = PixelUtils.dp2px(context, 6);
        mGap = PixelUtils.dp2px(context, 4);
        mRightSpace = PixelUtils.dp2px(context, 48);
        // 10 sp, so the text follows the user's font size setting.
        mTextSize = 10 * getResources().getDisplayMetrics().scaledDensity;
        mTextPaint.setTextSize(mTextSize);
        // At least 1 px, so lines stay visible on low-density screens.
        mPaint.setStrokeWidth(Math.max(1, PixelUtils.dp2px(context, 1)));
        // Dashes and gaps both mGap long; used only for the current-price line.
        mDash = new DashPathEffect(new float[]{mGap, mGap}, 0);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling so the chart halts under the finger; returning
                // true lets the detector go on to report scroll, fling and long press.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only a one-finger drag pans, so a pinch only scales.
                if (!mLongPress && e2.getPointerCount() == 1) {
                    scrollBy(Math.round(distanceX), 0);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!mLongPress) {
                    // Flings over offsets 0..maxOffset at finger speed: positive velocityX (finger
                    // moving right) raises the offset toward older bars, as a drag does;
                    // computeScroll then applies it frame by frame.
                    mScroller.fling(Math.round(mOffset), 0, Math.round(velocityX), 0, 0, Math.round(maxOffset()), 0, 0);
                    postInvalidateOnAnimation();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Set before select, so onTouchEvent keeps moving the selection on later moves and
                // scroll and fling stay off until the finger lifts.
                mLongPress = true;
                select(e.getX());
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                hideSelectData();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: base width 12 px and a pinch factor of 4 would give 48 px, clamped to 3
                // × 12 = 36 px. setOffset re-clamps because maxOffset changes with the bar width;
                // byUser is false, so zooming never requests more bars.
                mScale = Math.max(0.5f, Math.min(3f, mScale * detector.getScaleFactor()));
                setOffset(mOffset, false);
                return true;
            }
        });
    }

    public void setAdapter(KLineChartAdapter adapter) {
        mAdapter = adapter;
        // The back link lets adapter.notifyDataSetChanged reach onDataChanged; addFooterData does
        // not notify, so new bars show only after that call.
        adapter.chartView = this;
        onDataChanged();
    }

    public void setRefreshListener(KChartRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setDateTimeFormatter(DateFormatter formatter) {
        mDateFormatter = formatter;
        invalidate();
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
        invalidate();
    }

    public void setGridRows(int gridRows) {
        // Divides the main rect height in drawGrid and drawMain, so it must be positive.
        mGridRows = gridRows;
        invalidate();
    }

    /** Shows child section index (0 MACD, 1 KDJ, 2 RSI, 3 WR); a negative index shows none. */
    public void setChildDraw(int index) {
        mChildIndex = index;
        invalidate();
    }

    public void hideChildDraw() {
        setChildDraw(-1);
    }

    public void changeMainDrawType(Status status) {
        mStatus = status;
        invalidate();
    }

    /** true draws the close prices as a line instead of candles. */
    public void setMainDrawLine(boolean drawLine) {
        mDrawLine = drawLine;
        invalidate();
    }

    public void setCurrentPrice(float price) {
        mCurrentPrice = price;
        invalidate();
    }

    public boolean isLongPress() {
        return mLongPress;
    }

    public void hideSelectData() {
        mSelectedIndex = -1;
        invalidate();
    }

    /** Shows the loading text and holds load-more back until refreshComplete or refreshEnd. */
    public void showLoading() {
        // Sets mLoadingMore too, so a load the app starts itself is not requested a second time by
        // scrolling to the left edge.
        mLoadingMore = true;
        justShowLoading();
    }

    public void justShowLoading() {
        // Only shows the text; load-more requests are not held back.
        mShowLoading = true;
        invalidate();
    }

    /** Ends loading; the left edge asks for more bars again. */
    public void refreshComplete() {
        mShowLoading = mLoadingMore = mLoadMoreEnd = false;
        invalidate();
    }

    /** Ends loading; there are no older bars, so the left edge no longer asks for more. */
    public void refreshEnd() {
        mShowLoading = mLoadingMore = false;
        mLoadMoreEnd = true;
        invalidate();
    }

    public void resetLoadMoreEnd() {
        // Nothing drawn depends on this flag, so no redraw is needed.
        mLoadMoreEnd = false;
    }

    public void setWaterImageUrl(String url) {
        ImageLoader loader = ImageLoader.getInstance();
        // Initialises the shared image loader once, with its default configuration on the
        // application context.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        loader.loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The loaded bitmap is kept and drawn behind the main section from the next frame
                // on.
                mWaterBitmap = loadedImage;
                invalidate();
            }
        });
    }

    /** Called by the adapter when its bars change; clamps the scroll and redraws. */
    void onDataChanged() {
        // Drops a selection the new bar list no longer holds.
        if (getCount() == 0 || mSelectedIndex >= getCount()) {
            mSelectedIndex = -1;
        }
        // byUser false, so re-clamping after a data change never requests bars. Because the offset
        // counts from the newest bar, bars added in front as history leave the visible bars where
        // they were.
        setOffset(mOffset, false);
    }

    /** Scrolls by x pixels as View.scrollBy does: a negative x moves toward older bars. */
    @Override
    public void scrollBy(int x, int y) {
        // Example: dragging the finger 30 px to the right gives x = -30, so the offset grows by 30
        // and older bars come into view.
        setOffset(mOffset - x, true);
    }

    @Override
    public void computeScroll() {
        // True while a fling runs; each frame moves the offset and asks for the next frame. byUser
        // is true, so a fling that lands on the left edge also requests bars.
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrX(), true);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; returning true keeps the rest of the gesture coming to
        // this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // While the long press is held, moving the finger moves the selection; lifting ends the
        // long press but the selection stays until a single tap hides it.
        if (action == MotionEvent.ACTION_MOVE && mLongPress) {
            select(event.getX());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLongPress = false;
        }
        return true;
    }

    private void setOffset(float offset, boolean byUser) {
        float max = maxOffset();
        // Only a user move toward older bars that reaches the limit counts: offset > mOffset
        // excludes moves back to the right, and the unclamped offset is compared, so a drag past
        // the edge counts. Example: maxOffset 696, mOffset 690, a drag asking 710 sets reachedLeft
        // and clamps the offset to 696.
        boolean reachedLeft = byUser && offset > mOffset && offset >= max;
        mOffset = Math.max(0, Math.min(offset, max));
        postInvalidate();
        if (reachedLeft && getCount() > 0 && !mLoadingMore && !mLoadMoreEnd && mRefreshListener != null) {
            // Set before the call, so a listener that calls refreshComplete or refreshEnd at once
            // leaves the right state, and later moves in this gesture do not call again.
            mLoadingMore = true;
            mRefreshListener.onLoadMoreBegin(this);
        }
    }

    private void select(float x) {
        // With no bars indexAt would return 0, which names no bar, so the selection is left as it
        // is.
        if (getCount() > 0) {
            mSelectedIndex = indexAt(x);
            invalidate();
        }
    }

    private int getCount() {
        // Without an adapter the view acts as if it had no bars.
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private KLineEntity item(int i) {
        return mAdapter.getItem(i);
    }

    private float pointWidth() {
        return mPointWidth * mScale;
    }

    /** Where the newest bar ends when not scrolled; the space right of it keeps the price labels clear. */
    private float dataRight() {
        return getWidth() - mRightSpace;
    }

    private float maxOffset() {
        // Example: 100 bars 12 px wide and dataRight 504 give 1200 - 504 = 696. When all bars fit,
        // it is 0 and the chart does not scroll.
        return Math.max(0, getCount() * pointWidth() - dataRight());
    }

    private float xOf(int i) {
        // Centre of bar i. With the numbers above, xOf(99) is 504 - 0.5 × 12 = 498 at offset 0,
        // and at offset 696 xOf(0) is 504 - 1194 + 696 = 6, so the oldest bar then touches the
        // left edge.
        return dataRight() - (getCount() - i - 0.5f) * pointWidth() + mOffset;
    }

    private int rawIndexAt(float x) {
        // Inverts xOf using the bar edges. Example: x = 0 at offset 0 gives floor(100 - 504 / 12)
        // = 58. The result can fall outside 0..count-1.
        return (int) Math.floor(getCount() - (dataRight() + mOffset - x) / pointWidth());
    }

    private int indexAt(float x) {
        return Math.max(0, Math.min(getCount() - 1, rawIndexAt(x)));
    }

    private static float y(float v, RectF r, float[] range) {
        // Maps range[1] (min) to the rect bottom and range[0] (max) to its top. Example: range
        // {110, 90} and a rect from 20 to 220 put 100 at 220 - 10 / 20 × 200 = 120.
        return r.bottom - (v - range[1]) / (range[0] - range[1]) * r.height();
    }

    /** {max, min} of the groups' lines over the visible bars, and of 0 when withZero. */
    private float[] range(boolean withZero, Line[]... groups) {
        // Without withZero the start values give way to the first value; with it, 0 is always
        // inside the range so bars can grow from a baseline that is on screen.
        float max = withZero ? 0 : -Float.MAX_VALUE, min = withZero ? 0 : Float.MAX_VALUE;
        for (int i = mFrom; i <= mTo; i++) {
            for (Line[] lines : groups) {
                for (Line line : lines) {
                    if (i >= line.start) {
                        float v = line.value.of(item(i));
                        max = Math.max(max, v);
                        min = Math.min(min, v);
                    }
                }
            }
        }
        // A flat range is widened so y() never divides by zero: all values 100 give {105, 95}; the
        // 1e-8 keeps a span when all values are 0.
        float pad = max > min ? 0 : Math.abs(max) * 0.05f + 1e-8f;
        return new float[]{max + pad, min - pad};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each section has a legend-high strip above it for its legend text. Example: height 500,
        // legend 42 and a child section give unit 91.6, main 42..274.8, volume 316.8..366.4, child
        // 408.4..458, and 458..500 left for the dates.
        float legend = mTextSize + mGap, unit = (getHeight() - legend) / (mChildIndex >= 0 ? 5 : 4);
        mMainRect.set(0, legend, getWidth(), unit * 3);
        mVolRect.set(0, unit * 3 + legend, getWidth(), unit * 4);
        mChildRect.set(0, unit * 4 + legend, getWidth(), unit * 5);
        drawGrid(canvas);
        if (mWaterBitmap != null) {
            // Scales the watermark down to fit the main rect but never enlarges it, then centres
            // it.
            float s = Math.min(1, Math.min(mMainRect.width() / mWaterBitmap.getWidth(), mMainRect.height() / mWaterBitmap.getHeight()));
            float w = mWaterBitmap.getWidth() * s / 2, h = mWaterBitmap.getHeight() * s / 2;
            mTmpRect.set(mMainRect.centerX() - w, mMainRect.centerY() - h, mMainRect.centerX() + w, mMainRect.centerY() + h);
            canvas.drawBitmap(mWaterBitmap, null, mTmpRect, null);
        }
        if (getCount() > 0) {
            // Must be set before the draw helpers, which all read mFrom and mTo; clamping keeps
            // both on real bars.
            mFrom = indexAt(0);
            mTo = indexAt(getWidth());
            // Legends show the selected bar, or else the newest visible bar.
            int legendIndex = mSelectedIndex >= 0 ? mSelectedIndex : mTo;
            drawMain(canvas, legendIndex);
            drawVolume(canvas, legendIndex);
            if (mChildIndex >= 0 && mChildIndex < CHILD_LINES.length) {
                drawChild(canvas, legendIndex);
            }
            drawDates(canvas);
            if (mSelectedIndex >= 0) {
                drawSelected(canvas);
            }
        }
        // Drawn last, over the chart, and also when there are no bars yet.
        if (mShowLoading) {
            mTextPaint.setColor(TEXT_COLOR);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getContext().getString(R.string.kline_loading), mMainRect.centerX(), mMainRect.centerY(), mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawGrid(Canvas canvas) {
        mPaint.setColor(GRID_COLOR);
        for (int k = 0; k <= mGridRows; k++) {
            // mGridRows + 1 lines, including the top and bottom edges of the main rect.
            float y = mMainRect.top + mMainRect.height() * k / mGridRows;
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }
        // Bottom of the lowest section shown; the vertical lines run from the main top down to it.
        RectF last = mChildIndex >= 0 ? mChildRect : mVolRect;
        canvas.drawLine(0, mVolRect.top, getWidth(), mVolRect.top, mPaint);
        canvas.drawLine(0, last.bottom, getWidth(), last.bottom, mPaint);
        if (last == mChildRect) {
            canvas.drawLine(0, mChildRect.top, getWidth(), mChildRect.top, mPaint);
        }
        for (int k = 1; k < GRID_COLUMNS; k++) {
            float x = getWidth() * k / (float) GRID_COLUMNS;
            canvas.drawLine(x, mMainRect.top, x, last.bottom, mPaint);
        }
    }

    private void drawMain(Canvas canvas, int legendIndex) {
        // Any other status draws only candles or the close line, with no overlay.
        Line[] lines = mStatus == Status.MA ? MA_LINES : mStatus == Status.BOLL ? BOLL_LINES : new Line[0];
        // One range covers the overlay lines and the prices, so both share one scale.
        float[] range = range(false, lines, mDrawLine ? CLOSE : HIGH_LOW);
        if (mSelectedIndex >= 0) {
            // Stored for drawSelected, which runs later in onDraw and needs this section's range.
            mSelectedY = y(item(mSelectedIndex).getClosePrice(), mMainRect, range);
        }
        // The candle body is three quarters of the bar width, leaving a gap between bars.
        float candle = pointWidth() * 0.75f;
        for (int i = mFrom; i <= mTo; i++) {
            KLineEntity e = item(i);
            float x = xOf(i);
            if (mDrawLine) {
                // Each segment joins the previous bar, so the first visible bar only starts the
                // line.
                if (i > mFrom) {
                    mPaint.setColor(PRICE_COLOR);
                    canvas.drawLine(xOf(i - 1), y(item(i - 1).getClosePrice(), mMainRect, range), x, y(e.getClosePrice(), mMainRect, range), mPaint);
                }
                continue;
            }
            mPaint.setColor(e.getClosePrice() >= e.getOpenPrice() ? UP_COLOR : DOWN_COLOR);
            canvas.drawLine(x, y(e.getHighPrice(), mMainRect, range), x, y(e.getLowPrice(), mMainRect, range), mPaint);
            float top = y(Math.max(e.getOpenPrice(), e.getClosePrice()), mMainRect, range);
            // At least 1 px tall, so a bar with open equal to close still shows.
            float bottom = Math.max(top + 1, y(Math.min(e.getOpenPrice(), e.getClosePrice()), mMainRect, range));
            canvas.drawRect(x - candle / 2, top, x + candle / 2, bottom, mPaint);
        }
        drawLines(canvas, lines, lines.length, mMainRect, range);
        drawLegend(canvas, lines, legendIndex, mMainRect, mValueFormatter, 0);
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int k = 0; k <= mGridRows; k++) {
            float y = mMainRect.top + mMainRect.height() * k / mGridRows;
            // Labels step from max down to min. Example: 4 rows and range {110, 90} give 110, 105,
            // 100, 95, 90.
            String text = mValueFormatter.format(range[0] - (range[0] - range[1]) * k / mGridRows);
            // The top label sits below its line and the others above theirs, so all text stays
            // inside the rect.
            canvas.drawText(text, getWidth() - mGap, k == 0 ? y + mTextSize : y - mGap / 2, mTextPaint);
        }
        if (!Float.isNaN(mCurrentPrice)) {
            // Clamped, so a price outside the visible range is drawn on the nearest edge.
            float y = Math.max(mMainRect.top, Math.min(mMainRect.bottom, y(mCurrentPrice, mMainRect, range)));
            mPaint.setColor(PRICE_COLOR);
            mPaint.setPathEffect(mDash);
            canvas.drawLine(0, y, getWidth(), y, mPaint);
            mPaint.setPathEffect(null);
            String text = mValueFormatter.format(mCurrentPrice);
            float w = mTextPaint.measureText(text) + mGap;
            // mPaint still holds PRICE_COLOR, so the label box matches the dashed line; the white
            // text is right-aligned inside it.
            canvas.drawRect(getWidth() - w - mGap / 2, y - mTextSize / 2 - mGap / 2, getWidth(), y + mTextSize / 2 + mGap / 2, mPaint);
            mTextPaint.setColor(Color.WHITE);
            canvas.drawText(text, getWidth() - mGap / 2, y + mTextSize / 2 - 1, mTextPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawVolume(Canvas canvas, int legendIndex) {
        float candle = pointWidth() * 0.75f;
        // Includes 0, so each volume bar rises from the section bottom.
        float[] range = range(true, VOL);
        for (int i = mFrom; i <= mTo; i++) {
            KLineEntity e = item(i);
            mPaint.setColor(e.getClosePrice() >= e.getOpenPrice() ? UP_COLOR : DOWN_COLOR);
            canvas.drawRect(xOf(i) - candle / 2, y(e.getVolume(), mVolRect, range), xOf(i) + candle / 2, mVolRect.bottom, mPaint);
        }
        // drawLegend leaves mTextPaint in TEXT_COLOR, which the max-volume label below then uses.
        drawLegend(canvas, VOL, legendIndex, mVolRect, mVolumeFormatter, TEXT_COLOR);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mVolumeFormatter.format(range[0]), getWidth() - mGap, mVolRect.top + mTextSize, mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawChild(Canvas canvas, int legendIndex) {
        Line[] lines = CHILD_LINES[mChildIndex];
        boolean macd = mChildIndex == 0;
        // Only MACD includes 0, so its histogram baseline is inside the section; KDJ, RSI and WR
        // scale to their values alone.
        float[] range = range(macd, lines);
        if (macd) {
            // Half-width bars from the zero line; min and max keep the rect's top above its bottom
            // for negative values.
            float zero = y(0, mChildRect, range), bar = pointWidth() * 0.5f;
            for (int i = mFrom; i <= mTo; i++) {
                float v = item(i).getMacd();
                mPaint.setColor(v >= 0 ? UP_COLOR : DOWN_COLOR);
                float y = y(v, mChildRect, range);
                canvas.drawRect(xOf(i) - bar / 2, Math.min(y, zero), xOf(i) + bar / 2, Math.max(y, zero), mPaint);
            }
        }
        // MACD's last line is shown only as bars, though it still gets a legend entry.
        drawLines(canvas, lines, macd ? lines.length - 1 : lines.length, mChildRect, range);
        // MACD values are on the price scale, so they use the price formatter; the others use two
        // decimals.
        IValueFormatter formatter = macd ? mValueFormatter : TWO_DIGITS;
        drawLegend(canvas, lines, legendIndex, mChildRect, formatter, 0);
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(formatter.format(range[0]), getWidth() - mGap, mChildRect.top + mTextSize, mTextPaint);
        canvas.drawText(formatter.format(range[1]), getWidth() - mGap, mChildRect.bottom - mGap / 2, mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawLines(Canvas canvas, Line[] lines, int count, RectF rect, float[] range) {
        for (int l = 0; l < count; l++) {
            mPaint.setColor(LINE_COLORS[l]);
            // Starting at max(mFrom, start) + 1 makes each segment join two bars that both have
            // values; with fewer than two such bars visible, nothing is drawn.
            for (int i = Math.max(mFrom, lines[l].start) + 1; i <= mTo; i++) {
                canvas.drawLine(xOf(i - 1), y(lines[l].value.of(item(i - 1)), rect, range),
                        xOf(i), y(lines[l].value.of(item(i)), rect, range), mPaint);
            }
        }
    }

    /** Draws "name:value" of each line at bar index above the rect, in color, or in the line colours for 0. */
    private void drawLegend(Canvas canvas, Line[] lines, int index, RectF rect, IValueFormatter formatter, int color) {
        float x = mGap;
        for (int l = 0; l < lines.length; l++) {
            // A line with no value at this bar is left out and the next entries move left.
            if (index >= lines[l].start) {
                String text = lines[l].name + ":" + formatter.format(lines[l].value.of(item(index)));
                mTextPaint.setColor(color != 0 ? color : LINE_COLORS[l]);
                canvas.drawText(text, x, rect.top - mGap / 2, mTextPaint);
                x += mTextPaint.measureText(text) + mGap * 2;
            }
        }
    }

    private void drawDates(Canvas canvas) {
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int k = 1; k < GRID_COLUMNS; k++) {
            float x = getWidth() * k / (float) GRID_COLUMNS;
            // Not clamped, so a column over empty space, left of the oldest bar or in the right
            // margin, gets no date.
            int i = rawIndexAt(x);
            if (i >= 0 && i < getCount()) {
                canvas.drawText(mDateFormatter.format(new Date(item(i).getTime())), x, getHeight() - mGap / 2, mTextPaint);
            }
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawSelected(Canvas canvas) {
        KLineEntity e = item(mSelectedIndex);
        float x = xOf(mSelectedIndex);
        // The crosshair's vertical line crosses every section shown; the horizontal one marks the
        // selected close.
        RectF last = mChildIndex >= 0 ? mChildRect : mVolRect;
        mPaint.setColor(TEXT_COLOR);
        canvas.drawLine(x, mMainRect.top, x, last.bottom, mPaint);
        canvas.drawLine(0, mSelectedY, getWidth(), mSelectedY, mPaint);
        // The array must hold at least six labels, in the order of values below.
        String[] labels = getResources().getStringArray(R.array.kline_select_labels);
        String[] values = {mDateFormatter.format(new Date(e.getTime())), mValueFormatter.format(e.getOpenPrice()),
                mValueFormatter.format(e.getHighPrice()), mValueFormatter.format(e.getLowPrice()),
                mValueFormatter.format(e.getClosePrice()), mVolumeFormatter.format(e.getVolume())};
        float width = 0, line = mTextSize + mGap;
        for (int k = 0; k < values.length; k++) {
            width = Math.max(width, mTextPaint.measureText(labels[k] + "  " + values[k]));
        }
        width += mGap * 2;
        // The panel goes on the half away from the selected bar so it does not cover it.
        float left = x > getWidth() / 2f ? mGap : getWidth() - width - mGap;
        // One line of height per value plus a gap, from the top of the main rect.
        mTmpRect.set(left, mMainRect.top, left + width, mMainRect.top + line * values.length + mGap);
        mPaint.setColor(PANEL_COLOR);
        canvas.drawRect(mTmpRect, mPaint);
        for (int k = 0; k < values.length; k++) {
            float baseline = mMainRect.top + line * (k + 1);
            mTextPaint.setColor(TEXT_COLOR);
            canvas.drawText(labels[k], left + mGap, baseline, mTextPaint);
            // Labels are left-aligned and values right-aligned at the panel's right edge, so the
            // align is switched back for each row.
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setColor(Color.WHITE);
            canvas.drawText(values[k], left + width - mGap, baseline, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
