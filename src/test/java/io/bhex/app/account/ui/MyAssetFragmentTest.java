/*
 * Robolectric tests of the asset page inside MainActivity, fed by TestEnv's fake server. They
 * check the totals, token rows, search and hide filters, the privacy eye, the category tabs and
 * the row tap into AssetDetailActivity. setUp signs in before every test, and tests change the
 * server's state JSON before start() so that the page loads the changed figures. Hold is an
 * HttpUtils interceptor that blocks every request until its latch is released, which lets a test
 * act on the page before any answer arrives. Some tests read or clear private fields through
 * ReflectionHelpers.
 */
package io.bhex.app.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.bhex.app.R;
import io.bhex.app.TestEnv;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.interceptor.Interceptor;
import io.bhex.sdk.data_manager.AssetUtilsManager;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAssetFragmentTest {

    @Before
    public void setUp() {
        TestEnv.reset();
        TestEnv.login();
    }

    private static Activity start() {
        // setup runs the activity through create, start and resume; await then lets the page's
        // requests finish so totals and rows are filled.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.await();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static RecyclerView list(Activity activity) {
        // Running pending main-looper tasks first lets the list apply changes posted after a click
        // or text edit before its children are read.
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.recyclerView);
    }

    /** The token names of the wallet rows. */
    private static List<String> rows(Activity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children are read, so the result lists the rows currently shown.
            names.add(text(list.getChildAt(i), R.id.item_asset_coin_name));
        }
        return names;
    }

    private static JSONObject walletBalance(int index) {
        // Balance index 0 of the first account is the BTC entry, as the BTC row checks after
        // changing it show.
        return TestEnv.server().state.getJSONArray("accounts").getJSONObject(0).getJSONArray("balances").getJSONObject(index);
    }

    @Test
    public void walletListShowsServerBalancesWithEstimatesAndTotal() {
        walletBalance(0).put("free", "3.2");
        Activity activity = start();

        // all accounts 96830 USDT at 20000 USDT per BTC, the wallet 86000, both in BTC and dollars
        assertEquals("4.84150000", text(activity, R.id.asset_total));
        assertEquals("≈$96830.0000", text(activity, R.id.asset_total_currency));
        assertEquals("4.30000000", text(activity, R.id.category_asset_total));
        assertEquals(Arrays.asList("BTC", "ETH", "USDT", "EOS"), rows(activity));
        View btc = list(activity).getChildAt(0);
        assertEquals("3.20000000", text(btc, R.id.item_asset_available));
        assertEquals("0.30000000", text(btc, R.id.item_asset_frozen));
        // 3.2 free plus 0.3 frozen is 3.5 BTC, and 3.5 times 20000 gives 70000 dollars.
        assertEquals("≈$70000.0000", text(btc, R.id.item_asset_total_asset_about));
    }

    @Test
    public void totalsAreFreshOnReturnAndALauncherBuiltAgainKeepsWorking() {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.await();
        // The seeded 1.2 free BTC gives 2.8415, exactly 2 BTC less than the 4.8415 expected after
        // free is raised to 3.2.
        assertEquals("2.84150000", text(launcher.get(), R.id.asset_total));

        // back from another screen (a transfer) after 2 BTC more came in
        launcher.pause();
        walletBalance(0).put("free", "3.2");
        // Resuming must fetch the balances again; without that reload the total would stay at
        // 2.84150000.
        launcher.resume();
        TestEnv.await();
        assertEquals("4.84150000", text(launcher.get(), R.id.asset_total));

        // the old page no longer observes the totals once its launcher is gone
        launcher.pause().stop().destroy();
        assertEquals("4.84150000", text(start(), R.id.asset_total));
    }

    @Test
    public void closedEyeShowsStarsEverywhereAndStaysClosedAfterRestart() {
        Activity activity = start();
        // Clicking the eye checkbox masks every figure on the page and in the rows with four
        // stars.
        activity.findViewById(R.id.asset_eye).performClick();
        View btc = list(activity).getChildAt(0);
        for (String shown : new String[]{text(activity, R.id.asset_total), text(activity, R.id.asset_total_currency), text(activity, R.id.category_asset_total),
                text(btc, R.id.item_asset_available), text(btc, R.id.item_asset_frozen), text(btc, R.id.item_asset_total_asset_about)}) {
            assertEquals("****", shown);
        }

        // The hidden state is stored: a new MainActivity shows the box unchecked and masks the
        // figures again, so unchecked means hidden.
        activity = start();
        assertFalse(((CheckBox) activity.findViewById(R.id.asset_eye)).isChecked());
        assertEquals("****", text(activity, R.id.asset_total));
        assertEquals("****", text(list(activity).getChildAt(0), R.id.item_asset_available));
    }

    @Test
    public void searchAndHideFilterTheRows() {
        Activity activity = start();
        EditText search = activity.findViewById(R.id.search_edit);
        // "e" matches both ETH and EOS although their names are upper case, so the search ignores
        // case.
        search.setText("e");
        assertEquals(Arrays.asList("ETH", "EOS"), rows(activity));

        // The hide button removes EOS from the filtered rows, leaving ETH.
        activity.findViewById(R.id.btn_invisible_other_entrust).performClick();
        assertEquals(Arrays.asList("ETH"), rows(activity));

        // Clearing the search keeps the hide filter on, so EOS stays out: the two filters combine.
        search.setText("");
        assertEquals(Arrays.asList("BTC", "ETH", "USDT"), rows(activity));
    }

    private static List<String> tabs(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabAssetCategory);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    @Test
    public void categoryTabsFollowTheServersFunctionSwitches() {
        JSONObject functions = TestEnv.server().state.getJSONObject("config").getJSONObject("functions");
        // Setting option and bonus here only takes effect on the second build, which no longer has
        // the Options and Coin plus tabs.
        functions.put("option", true);
        functions.put("bonus", true);

        // the switches are saved for the next build of the page; until then every function is on
        assertEquals(Arrays.asList("Spot", "Futures", "Margin", "Options", "Coin plus"), tabs(start()));
        assertEquals(Arrays.asList("Spot", "Futures", "Margin"), tabs(start()));
    }

    /** Holds every request until released. */
    static class Hold implements Interceptor {
        /**
         * With a count of one, the first countDown releases every waiting and later request; each
         * wait also ends after 10 seconds, so a held request cannot block forever.
         */
        final CountDownLatch released = new CountDownLatch(1);

        @Override
        public Response intercept(Response response, okhttp3.Interceptor.Chain chain) {
            // Responses pass through unchanged; only requests are held.
            return response;
        }

        @Override
        public Request intercept(Request origin, okhttp3.Interceptor.Chain chain) {
            try {
                released.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test instead of letting the request go early.
                throw new AssertionError(e);
            }
            return origin;
        }
    }

    @Test
    public void aTabSetBeforeTheTotalsArriveIsShownAndAPageBuiltAgainHasItsTabsAtOnce() {
        // With the manager's cached totals cleared, the page starts with none, so the tab chosen
        // below comes before the first answer.
        ReflectionHelpers.setField(AssetUtilsManager.GetInstance(), "allAsset", null); // a new process
        Hold hold = new Hold();
        HttpUtils.getInstance().addInterceptor(hold);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The tab is set while every request is held, so the choice must survive the
                // totals that arrive after it.
                if (f instanceof MyAssetFragment) ((MyAssetFragment) f).SetTab(MyAssetFragment.TAB_MARGIN);
            }
            hold.released.countDown();
            TestEnv.await();
            assertEquals("Margin", tabs(activity).get(((ViewPager) activity.findViewById(R.id.walletVp)).getCurrentItem()));

            // the totals are held now: a new launcher (eye closed) shows its tabs before any answer
            activity.findViewById(R.id.asset_eye).performClick();
            // The first hold is already released, so a new one is installed to keep the next
            // launcher's requests waiting.
            HttpUtils.getInstance().removeInterceptor(hold);
            hold = new Hold();
            HttpUtils.getInstance().addInterceptor(hold);
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The tabs are read straight after setup with no await, so they can come only from the
            // totals the manager already holds.
            assertEquals(Arrays.asList("Spot", "Futures", "Margin", "Options", "Coin plus"), tabs(activity));
        } finally {
            // Whichever hold is current is released and removed even when an assertion fails, so
            // later tests' requests are not held; the await after it lets the released requests
            // finish.
            hold.released.countDown();
            HttpUtils.getInstance().removeInterceptor(hold);
        }
        TestEnv.await();
    }

    @Test
    public void tappingRowOpensAssetDetailWithTheTokensFiguresAndFee() {
        Activity activity = start();
        list(activity).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssetDetailActivity.class.getName(), next.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(AssetDetailActivity.class, next).setup().get();
        TestEnv.await();
        // The seeded BTC holds 1.2 free plus 0.3 frozen, a total of 1.5, and 1.5 times 20000 gives
        // 30000 dollars.
        assertEquals("Total: 1.50000000", text(detail, R.id.asset_detail_total));
        assertEquals("Available: 1.20000000", text(detail, R.id.asset_detail_available));
        assertEquals("≈$30000.0000", text(detail, R.id.asset_detail_about));
        assertEquals("Withdraw fee: 0.0005 BTC", text(detail, R.id.asset_detail_fee));
        // the day's quota (1 BTC) is below the available 1.2
        assertEquals("Withdrawable today: 1 BTC", text(detail, R.id.asset_detail_quota));
    }
}
