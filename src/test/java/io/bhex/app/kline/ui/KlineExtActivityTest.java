/*
 * Robolectric tests of KlineExtActivity, the chart screen for one trading pair, fed by TestEnv's
 * fake server. open() builds the screen from the intent that IntentUtils.goKline records for a
 * fixed BTC/USDT pair, keeps the controller so that tearDown can take it through pause, stop and
 * destroy, and waits for the first answers. The tests cover bars per period, loading older bars,
 * the indicator popup, order-book depth, recreation, the introduction tab, favorites and the
 * screenshot share dialog, and several read private fields through ReflectionHelpers. Screenshots
 * is registered as the media-store provider so that the screen finds one fresh image.
 */
package io.bhex.app.kline.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.kline.DataHelper;
import com.ralvevio.kline.KLineChartAdapter;
import com.ralvevio.kline.KLineEntity;
import com.ralvevio.kline.KlineKind;
import com.ralvevio.kline.draw.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestEnv;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.sdk.data_manager.MMKVManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KlineExtActivityTest {
    /**
     * Fifteen minutes in milliseconds, the bar interval of the default period; the one-hour tab
     * gives four times this.
     */
    private static final long MIN15 = 15 * 60000L;
    private ActivityController<KlineExtActivity> controller;

    @Before
    public void setUp() {
        TestEnv.reset();
    }

    @After
    public void tearDown() {
        // A screen opened by a test is taken through pause, stop and destroy, so its lifecycle
        // ends before the next test's reset; tests that never open it leave controller null.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Precisions are decimal strings: 0.0001 for base amounts and 0.01 for prices, matching the
     * four- and two-decimal figures the order book test expects.
     */
    static CoinPairBean pair() {
        CoinPairBean pair = new CoinPairBean();
        pair.setExchangeId("301");
        pair.setSymbolId("BTCUSDT");
        pair.setBaseTokenId("BTC");
        pair.setBaseTokenName("BTC");
        pair.setQuoteTokenId("USDT");
        pair.setQuoteTokenName("USDT");
        pair.setBasePrecision("0.0001");
        pair.setQuotePrecision("0.01");
        pair.setMinPricePrecision("0.01");
        pair.setCoinType(COIN_TYPE.COIN_TYPE_BB.getCoinType());
        return pair;
    }

    private KlineExtActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        IntentUtils.goKline(from, pair());
        Intent intent = shadowOf(from).getNextStartedActivity();
        controller = Robolectric.buildActivity(KlineExtActivity.class, intent).setup();
        TestEnv.await();
        return controller.get();
    }

    private static KLineChartAdapter bars(KlineExtActivity a) {
        // The chart adapter is a private field of the fragment, so it is read by reflection.
        return ReflectionHelpers.getField(a.klineFragment, "mAdapter");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheSavedPeriodWith500BarsAndTheTicker() {
        KlineExtActivity a = open();
        KLineChartAdapter bars = bars(a);
        // One answer fills 500 bars, and neighbouring bars are 15 minutes apart, the default
        // period.
        assertEquals(500, bars.getCount());
        assertEquals(MIN15, bars.getItem(1).getTime() - bars.getItem(0).getTime());
        assertTrue(a.tab_kline.getChildAt(0).isSelected());
        // the ticker's last price is the close of the newest bar
        assertEquals(bars.getItem(499).getClosePrice(), new BigDecimal(text(a.topMarketView, R.id.latest_price)).floatValue(), 0);
    }

    @Test
    public void periodTabThenPopupIndicatorsChangeTheChart() {
        KlineExtActivity a = open();
        a.tab_kline.getChildAt(1).performClick();
        TestEnv.await();
        KLineChartAdapter bars = bars(a);
        assertEquals(500, bars.getCount());
        // The second tab is one hour, which is 4 × 15 minutes between bars.
        assertEquals(4 * MIN15, bars.getItem(1).getTime() - bars.getItem(0).getTime());
        assertEquals("kind_t_1h", KlineKind.KIND_T);

        // Tab 4 opens the indicator popup instead of changing the period; picking an item closes
        // it.
        a.tab_kline.getChildAt(4).performClick();
        assertTrue(a.kline_kind_pw.isShowing());
        a.kline_kind_pw.getContentView().findViewWithTag("kind_s_kdj").performClick();
        assertFalse(a.kline_kind_pw.isShowing());
        // Choosing KDJ sets the chart's sub-chart index to 1.
        assertEquals(1, (int) ReflectionHelpers.getField(a.klineFragment.chartView, "mChildIndex"));

        a.tab_kline.getChildAt(4).performClick();
        a.kline_kind_pw.getContentView().findViewWithTag("kind_m_boll").performClick();
        assertEquals(Status.BOLL, ReflectionHelpers.getField(a.klineFragment.chartView, "mStatus"));
        // The main-indicator choice leaves the saved sub indicator as KDJ.
        assertEquals("kind_s_kdj", KlineKind.KIND_SUB);
    }

    @Test
    public void scrollingToTheLeftEdgeLoadsOlderBarsWithIndicatorsOverTheWholeList() {
        KlineExtActivity a = open();
        KLineChartAdapter bars = bars(a);
        long oldest = bars.getItem(0).getTime();
        // A large scroll to the left reaches the oldest bar, which must bring in a second page of
        // 500 older bars.
        a.klineFragment.chartView.scrollBy(-100000, 0);
        TestEnv.await();
        assertEquals(1000, bars.getCount());
        // Older bars are put in front: the old first bar moves to index 500, and the new first bar
        // is 500 intervals earlier.
        assertEquals(oldest - 500 * MIN15, bars.getItem(0).getTime());
        // The 15-minute step across the seam shows there is no gap and no overlap between the two
        // pages.
        assertEquals(MIN15, bars.getItem(500).getTime() - bars.getItem(499).getTime());

        // at the seam the indicators are those of the whole list, as if it came in one answer
        float[] seam = {bars.getItem(500).getMA5Price(), bars.getItem(510).getMb(), bars.getItem(500).getDif()};
        List<KLineEntity> all = new ArrayList<>();
        for (int i = 0; i < bars.getCount(); i++) all.add(bars.getItem(i));
        // The reference comes from running the calculation over a copy of all 1000 bars; with a
        // delta of 0, the loaded values must match exactly.
        DataHelper.calculate(all);
        assertArrayEquals(new float[]{all.get(500).getMA5Price(), all.get(510).getMb(), all.get(500).getDif()}, seam, 0);
    }

    @Test
    public void orderBookShowsBestLevelsWithCumulativeDepth() {
        // Cumulative depth mode is turned on for spot pairs before opening, which also changes the
        // amount header to Total(BTC).
        MMKVManager.getInstance().saveBookQuantityShowMode(true, COIN_TYPE.COIN_TYPE_BB.getCoinType());
        KlineExtActivity a = open();
        assertEquals("Total(BTC)", text(a.getWindow().getDecorView(), R.id.title_sell_amount));
        LinearLayout rows = a.findViewById(R.id.layout_order);
        assertEquals(20, rows.getChildCount());
        // asks 30010.50 x (0.5 + 0.25), 30012.00 x 1.2; bids 30008.00 x 0.4, 30005.50 x (1.1 + 0.6)
        String[][] expected = {{"30010.50", "0.7500", "30008.00", "0.4000"}, {"30012.00", "1.9500", "30005.50", "2.1000"}};
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            assertEquals(expected[i][0], text(row, R.id.item_price_sell));
            assertEquals(expected[i][1], text(row, R.id.item_amount_sell));
            assertEquals(expected[i][2], text(row, R.id.item_price_buy));
            assertEquals(expected[i][3], text(row, R.id.item_amount_buy));
        }
        // Row 6 has no seeded level, so it shows the placeholder string.
        assertEquals(getString(R.string.string_placeholder), text(rows.getChildAt(6), R.id.item_price_sell));
    }

    @Test
    public void aScreenTheSystemBuildsAgainKeepsItsOrderBookAndIntroduction() {
        open();
        // recreate destroys the activity and builds it again; the new instance must still build 20
        // book rows and load the introduction tab.
        KlineExtActivity a = controller.recreate().get();
        TestEnv.await();
        assertEquals(20, ((LinearLayout) a.findViewById(R.id.layout_order)).getChildCount());
        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(2).select();
        // Selecting a tab posts work to the main looper; idling runs that work before the request
        // wait.
        ShadowLooper.idleMainLooper();
        TestEnv.await();
        assertEquals("Bitcoin", text(a.getWindow().getDecorView(), R.id.tokenName));
    }

    @Test
    public void introductionShowsTheTokenAndCopiesALink() {
        KlineExtActivity a = open();
        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        TestEnv.await();
        assertEquals("Bitcoin", text(a.getWindow().getDecorView(), R.id.tokenName));
        assertEquals("21000000", text(a.getWindow().getDecorView(), R.id.value2));
        // Clicking the link field copies its text to the system clipboard.
        a.findViewById(R.id.value5).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://bitcoin.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void favoriteNeedsSignInThenAddsAndRemovesThePair() {
        KlineExtActivity a = open();
        ImageView star = a.findViewById(R.id.topbar_right_img);
        // While signed out, the star only opens LoginActivity.
        star.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TestEnv.login();
        star.performClick();
        TestEnv.await();
        assertTrue(favorites().contains("BTCUSDT"));
        // The icon switches to the checked favorite drawable after the server has added the pair.
        assertEquals(R.mipmap.icon_favorite_checked, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        TestEnv.await();
        assertFalse(favorites().contains("BTCUSDT"));
        // Removal drops only BTCUSDT; the seeded ETHUSDT favorite stays.
        assertTrue(favorites().contains("ETHUSDT"));
    }

    private static String favorites() {
        // Favorites are held in server state per user id; the seed user's list is turned into a
        // string for contains checks.
        return TestEnv.server().state.getJSONObject("favorites").getJSONArray(TestEnv.seedUser().getString("userId")).toJSONString();
    }

    @Test
    public void screenshotOpensTheShareDialogWithTheScreenAndTheQrStrip() throws Exception {
        // The grants let the screen read the media store and write the share image in this run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Queries the screen makes under the media-store authority reach Screenshots and get its
        // single row.
        Robolectric.setupContentProvider(Screenshots.class, MediaStore.AUTHORITY);
        // The share config is loaded first so the share strip has its name and QR data.
        ShareConfigUtils.loadShareConfig();
        TestEnv.await();
        KlineExtActivity a = open();
        // Notifying the external images URI is the change a new screenshot would cause, and it
        // wakes the screen's observer.
        a.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // the observer works on its own thread and hands the dialog to the main one
        Dialog dialog;
        for (long end = System.currentTimeMillis() + 5000; ((dialog = ShadowDialog.getLatestDialog()) == null || !dialog.isShowing())
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(dialog.isShowing());
        // The dialog's handler must be on the main looper, which shows it was built on the main
        // thread.
        assertEquals(Looper.getMainLooper(), ((Handler) ReflectionHelpers.getField(dialog, "mHandler")).getLooper());
        assertTrue(new File((String) ReflectionHelpers.getField(a, "resultPath")).exists());
        Bitmap shared = ReflectionHelpers.getField(a, "resultBitmap");
        // The shared image is the window's height plus an 80 dp strip that holds the QR code and
        // the name.
        assertEquals(a.getWindow().getDecorView().getHeight() + PixelUtils.dp2px(80), shared.getHeight());
        View strip = ReflectionHelpers.getField(a, "shareView");
        assertNotNull(((ImageView) strip.findViewById(R.id.share_qrcode)).getDrawable());
        assertEquals("BHex", text(strip, R.id.share_name));
    }

    /** The media store: its newest image is a screenshot taken now. */
    public static class Screenshots extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Values fill the caller's projection in order: a path, then the current time in
            // milliseconds, so the image counts as just taken.
            cursor.addRow(new Object[]{"/sdcard/Pictures/Screenshots/Screenshot_20240101.png", System.currentTimeMillis()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; apart from query, the methods return
            // null or 0.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String getString(int id) {
        // Strings come from the Robolectric application, so no activity is needed.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
