/*
 * Tests the margin pair picker that the account page opens and the favorites editor, both against
 * the in-process server. The main activity is kept in a field, so a second open() in the same test
 * reuses it and shows favorites synced during the first visit. setUp resets the server and clears
 * the device's favorites record, so the tab the picker opens on depends only on the current test.
 * rows() and pairs() read the texts of the row views that are laid out at that moment. The editor
 * tests pause the activity before reading saved(), because the saved list is checked only after
 * that pause.
 */
package io.bhex.app.market;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.bhex.app.R;
import io.bhex.app.TestEnv;
import io.bhex.app.account.ui.AccountFragment;
import io.bhex.app.kline.ui.KlineExtActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.market.ui.EditOptionalActivity;
import io.bhex.app.market.ui.MarginCoinDialogFragment;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.view.swipe.MoveAndSwipedAdapter;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.interceptor.Interceptor;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.exchange.ExchangeServer;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FavoriteBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.socket.NetWorkObserver;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The margin pair picker as the account page opens it, and the favorites editor. */
@RunWith(RobolectricTestRunner.class)
public class MarginCoinDialogTest {
    private ExchangeServer server;
    /**
     * JUnit makes a new instance for each test, so this is null at the start of every test and
     * built on the first open().
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestEnv.reset();
        // The device's favorites record would otherwise decide whether the picker opens on the
        // favorites tab.
        KlineUtils.clearFavoriteRecord();
    }

    /** Taps the account page's "margin markets" row; answers the dialog once its pairs loaded. */
    private MarginCoinDialogFragment open() {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountFragment account = null;
        // If more than one AccountFragment is attached, the last one found is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountFragment) account = (AccountFragment) f;
        }
        account.getView().findViewById(R.id.account_margin_markets).performClick();
        TestEnv.await();
        // Looks the dialog up by its tag in the account page's child fragment manager; the result
        // is null if it isn't showing.
        return (MarginCoinDialogFragment) account.getChildFragmentManager().findFragmentByTag("margin_coin");
    }

    private static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only children that contain the given view contribute, so rows of other kinds are
        // skipped, and only rows currently attached to the list are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static List<String> pairs(MarginCoinDialogFragment dialog) {
        return rows((RecyclerView) dialog.getView().findViewById(R.id.clRecyclerView), R.id.item_coinpair);
    }

    @Test
    public void showsPairsUnderQuoteTabsAndFavoritesFirstWhenThereAreSome() {
        TestEnv.login();
        MarginCoinDialogFragment dialog = open();
        TabLayout tabs = dialog.getView().findViewById(R.id.tabCoin);
        // There are three tabs: tab 0 holds the favorites, followed by the USDT and BTC quote
        // tabs.
        assertEquals(3, tabs.getTabCount());
        assertEquals("USDT", tabs.getTabAt(1).getText().toString());
        assertEquals("BTC", tabs.getTabAt(2).getText().toString());
        ViewPager pager = dialog.getView().findViewById(R.id.clViewPager);
        // The device has no favorites yet, since setUp cleared them, so the first open starts on
        // the USDT tab and not on the favorites tab.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("BTC/USDT", "ETH/USDT"), pairs(dialog));
        pager.setCurrentItem(2);
        TestEnv.await();
        assertEquals(Arrays.asList("ETH/BTC"), pairs(dialog));
        dialog.dismiss();

        // the server's favorites are now on the device too: the next picker opens on them
        dialog = open();
        assertEquals(0, ((ViewPager) dialog.getView().findViewById(R.id.clViewPager)).getCurrentItem());
        // Tab 0 now lists only ETH/USDT, the favorite that the first visit brought from the
        // server.
        assertEquals(Arrays.asList("ETH/USDT"), pairs(dialog));
    }

    @Test
    public void searchKeepsMatchingPairs() {
        MarginCoinDialogFragment dialog = open();
        dialog.getView().findViewById(R.id.topbar_right_img).performClick();
        ((EditText) dialog.getView().findViewById(R.id.edit_search)).setText("bt");
        TestEnv.await();
        assertEquals(Arrays.asList("BTC/USDT", "ETH/BTC"), pairs(dialog));
    }

    @Test
    public void aQuotePairMissingFromTheMarginPairsIsLeftOut() {
        // Removes ETHUSDT from the margin symbols response only, while the quote pairs still
        // include it, so the picker must show only pairs present in both lists.
        Interceptor drop = new Interceptor() {
            @Override
            public Response intercept(Response response, okhttp3.Interceptor.Chain chain) throws IOException {
                if (!chain.request().url().encodedPath().equals("/api/quote/margin/symbols")) return response;
                // A response body can be read only once, so a new body is built from the edited
                // JSON with the same content type.
                JSONObject body = JSON.parseObject(response.body().string());
                body.getJSONArray("marginSymbol").removeIf(o -> ((JSONObject) o).getString("symbolId").equals("ETHUSDT"));
                return response.newBuilder().body(ResponseBody.create(response.body().contentType(), body.toJSONString())).build();
            }

            @Override
            public Request intercept(Request origin, okhttp3.Interceptor.Chain chain) {
                // Requests pass through unchanged.
                return origin;
            }
        };
        HttpUtils.getInstance().addInterceptor(drop);
        try {
            assertEquals(Arrays.asList("BTC/USDT"), pairs(open()));
        } finally {
            HttpUtils.getInstance().removeInterceptor(drop);
        }
    }

    @Test
    public void tickerFromServerUpdatesRowPrice() {
        // A one-slot array lets the anonymous listener store the response it receives.
        final TickerListBean[] expected = new TickerListBean[1];
        QuoteApi.RequestTicker("BTCUSDT", new SimpleResponseListener<TickerListBean>() {
            @Override
            public void onSuccess(TickerListBean response) {
                expected[0] = response;
            }
        });
        TestEnv.await();
        MarginCoinDialogFragment dialog = open();
        RecyclerView list = dialog.getView().findViewById(R.id.clRecyclerView);
        // The price shown in the first row, BTC/USDT, must equal the close price that the direct
        // ticker request returned.
        assertEquals(expected[0].getData().get(0).getC(), rows(list, R.id.item_price).get(0));
    }

    @Test
    public void tickersArePolledUntilUnsubscribed() {
        final int[] updates = new int[1];
        QuoteApi.SubTickers("301.BTCUSDT,301.ETHUSDT", new NetWorkObserver<TickerListBean>() {
            @Override
            public void onShowUI(TickerListBean data) {
                updates[0] += data.getData().size();
            }

            @Override
            public void onError(String msg) {
            }
        });
        TestEnv.await();
        // Advancing the main looper by three seconds lets a poll fire; the running total must be 4
        // tickers across both symbols.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TestEnv.await();
        assertEquals(4, updates[0]);
        QuoteApi.UnSubTickers();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TestEnv.await();
        // The total stays at 4 after unsubscribing and advancing again, so no later poll delivered
        // anything.
        assertEquals(4, updates[0]);
    }

    @Test
    public void tappingPairPostsItAndDismisses() {
        MarginCoinDialogFragment dialog = open();
        RecyclerView list = dialog.getView().findViewById(R.id.clRecyclerView);
        // Child 1 on the USDT tab is ETH/USDT.
        list.getChildAt(1).performClick();
        // The dismissal and the activity start are posted to the main looper, so it must be idled
        // before either can be checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(KlineExtActivity.class.getName(), next.getComponent().getClassName());
        // The chosen pair reaches the kline screen as the serializable extra "coinPair".
        CoinPairBean pair = (CoinPairBean) next.getSerializableExtra("coinPair");
        assertEquals("ETHUSDT", pair.getSymbolId());
    }

    /** Opens the favorites editor on the server favorites BTCUSDT, ETHUSDT, ETHBTC. */
    private ActivityController<EditOptionalActivity> edit() {
        JSONArray favorites = new JSONArray();
        for (String id : new String[]{"BTCUSDT", "ETHUSDT", "ETHBTC"}) {
            favorites.add(new JSONObject().fluentPut("exchangeId", "301").fluentPut("symbolId", id));
        }
        // Stored under the same key that saved() reads, and before login, so the login picks these
        // favorites up.
        server.state.getJSONObject("favorites").put("10001", favorites);
        TestEnv.login();
        ActivityController<EditOptionalActivity> controller = Robolectric.buildActivity(EditOptionalActivity.class).setup();
        TestEnv.await();
        return controller;
    }

    /** The favorites the server saved for the signed-in user. */
    private List<String> saved() {
        List<String> saved = new ArrayList<>();
        for (Object o : server.state.getJSONObject("favorites").getJSONArray("10001")) saved.add(((JSONObject) o).getString("symbolId"));
        return saved;
    }

    @Test
    public void editorPinsToTopAndDeletesSelectedFromSavedFavorites() {
        ActivityController<EditOptionalActivity> controller = edit();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("BTC / USDT", "ETH / USDT", "ETH / BTC"), rows(list, R.id.selectCB));

        // Pinning the third row moves ETH/BTC to the top while the other two keep their order.
        list.getChildAt(2).findViewById(R.id.btnPlacement).performClick();
        TestEnv.await();
        assertEquals(Arrays.asList("ETH / BTC", "BTC / USDT", "ETH / USDT"), rows(list, R.id.selectCB));
        list.getChildAt(1).findViewById(R.id.selectCB).performClick();
        View delete = controller.get().findViewById(R.id.edit_optional_delete);
        // Selecting BTC/USDT sets the delete button's count to 1.
        assertEquals("Delete (1)", ((TextView) delete).getText().toString());
        delete.performClick();
        TestEnv.await();
        assertEquals(Arrays.asList("ETH / BTC", "ETH / USDT"), rows(list, R.id.selectCB));

        // Pausing the editor is what writes the edited order to the server and to the device; both
        // must then hold ETHBTC, ETHUSDT.
        controller.pause();
        TestEnv.await();
        assertEquals(Arrays.asList("ETHBTC", "ETHUSDT"), saved());
        List<String> saved = new ArrayList<>();
        for (FavoriteBean f : KlineUtils.getFavorite().getData()) saved.add(f.getSymbolId());
        assertEquals(Arrays.asList("ETHBTC", "ETHUSDT"), saved);
    }

    @Test
    public void pinToTopDuringADragActsOnTheTappedRow() {
        ActivityController<EditOptionalActivity> controller = edit();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // a drag takes the first row one place down; no row is bound again before it ends
        ((MoveAndSwipedAdapter) list.getAdapter()).itemMoved(0, 1);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnPlacement).performClick();
        controller.pause();
        TestEnv.await();
        assertEquals(Arrays.asList("BTCUSDT", "ETHUSDT", "ETHBTC"), saved());
    }

    @Test
    public void pinToTopAfterASwipeActsOnTheTappedRow() {
        ActivityController<EditOptionalActivity> controller = edit();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // a finger swipes the first row to the left
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f, width = list.getWidth();
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Eleven events 10 ms apart move x from the list's full width down to width/11 at the
            // middle height of the row, a swipe to the left across almost the whole row.
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, action, width * (1 - i / 11f), y, 0));
        }
        // Two seconds of looper time let the swipe finish and BTC/USDT leave the list.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("ETH / USDT", "ETH / BTC"), rows(list, R.id.selectCB));

        list.getChildAt(1).findViewById(R.id.btnPlacement).performClick();
        controller.pause();
        TestEnv.await();
        // Pinning ETH/BTC after the swipe leaves ETHBTC, ETHUSDT saved, and the swiped BTCUSDT is
        // gone from the saved list too.
        assertEquals(Arrays.asList("ETHBTC", "ETHUSDT"), saved());
    }
}
