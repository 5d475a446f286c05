/*
 * Robolectric tests fed by TestEnv's fake server. openPage switches MainActivity's pager to the
 * page whose title matches the finance title string, waits for loading and returns the view of the
 * FinanceListFragment; it also keeps the activity in main for colour and intent checks. The row
 * helpers read text views by id from the list's attached children, so a row index is a visible
 * position.
 */
package io.bhex.app.finance;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import io.bhex.app.R;
import io.bhex.app.TestEnv;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.finance.ui.CoinPlusOrdersActivity;
import io.bhex.app.finance.ui.FinanceListActivity;
import io.bhex.app.finance.ui.FinanceListFragment;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.SkinColorUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The finance page of MainActivity, FinanceListActivity and the coin-plus orders screen. */
@RunWith(RobolectricTestRunner.class)
public class FinanceListTest {
    /**
     * Only set by openPage; tests that don't call it leave it null.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestEnv.reset();
    }

    /** MainActivity on its finance page; answers the page's view. */
    private View openPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Pages are found by title rather than by a fixed index; setCurrentItem with smooth
            // scroll off switches at once.
            if (main.getString(R.string.string_finance_title).equals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i, false);
        }
        TestEnv.await();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The first attached FinanceListFragment is used; if none is attached, the test fails
            // with "no finance page".
            if (f instanceof FinanceListFragment) return f.getView();
        }
        throw new AssertionError("no finance page");
    }

    private static TextView text(View parent, int id) {
        return parent.findViewById(id);
    }

    private static String row(View page, int i, int id) {
        return text(((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(i), id).getText().toString();
    }

    @Test
    public void listShowsProductsWithRateAndStatus() {
        View page = openPage();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Rows 0 and 1 are expected to be the first two seeded products in the order the server
        // gives them.
        View onSale = list.getChildAt(0), soldOut = list.getChildAt(1);
        assertEquals("USDT 7-day", text(onSale, R.id.finance_title).getText().toString());
        assertEquals("5.32%", text(onSale, R.id.finance_rate_of_return).getText().toString());
        assertEquals("12000.50", text(onSale, R.id.finance_amount).getText().toString());
        assertEquals("Left today(USDT)", text(onSale, R.id.finance_amount_title).getText().toString());
        assertEquals("On sale", text(onSale, R.id.finance_label).getText().toString());
        assertEquals(main.getResources().getColor(R.color.red), text(onSale, R.id.finance_label).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.orange), text(onSale, R.id.finance_rate_of_return).getCurrentTextColor());

        assertEquals("1.20%", text(soldOut, R.id.finance_rate_of_return).getText().toString());
        assertEquals("Sold out today", text(soldOut, R.id.finance_label).getText().toString());
        int grey = SkinColorUtil.getDark50(main);
        assertEquals(grey, text(soldOut, R.id.finance_title).getCurrentTextColor());
        assertEquals(grey, text(soldOut, R.id.finance_rate_of_return).getCurrentTextColor());
    }

    @Test
    public void pullToRefreshAsksServerAgain() {
        View page = openPage();
        // The server data changes only after the first load, so the new label can appear only if
        // the pull sends a fresh request.
        TestEnv.server().state.getJSONArray("financeProducts").getJSONObject(0).put("status", 4);
        ((SmartRefreshLayout) page.findViewById(R.id.swipeRefresh)).autoRefresh();
        // autoRefresh works through timed steps posted to the main looper; moving that looper two
        // seconds ahead lets the refresh start, and await lets its request finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestEnv.await();
        assertEquals("Sold out today", row(page, 0, R.id.finance_label));
    }

    @Test
    public void ordersButtonOpensOrdersWhenSignedInAndSignInWhenNot() {
        View button = openPage().findViewById(R.id.topbar_right_img);
        // The button checks the login state at click time: the same view opens LoginActivity while
        // signed out and the orders screen after TestEnv.login().
        button.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestEnv.login();
        button.performClick();
        assertEquals(CoinPlusOrdersActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goFinanceListOpensTheProductList() {
        Activity from = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen only serves as a starting context; goFinanceList records an intent, and
        // the list screen is built from it.
        IntentUtils.goFinanceList(from);
        Activity activity = Robolectric.buildActivity(FinanceListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestEnv.await();
        assertEquals("BTC flexible", row(activity.getWindow().getDecorView(), 1, R.id.finance_title));
    }

    @Test
    public void ordersScreenShowsTheUsersOrdersNewestFirst() {
        TestEnv.login();
        CoinPlusOrdersActivity activity = Robolectric.buildActivity(CoinPlusOrdersActivity.class).setup().get();
        TestEnv.await();
        // The fragment's root view is the list itself, so it is cast straight to RecyclerView.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertEquals(2, list.getChildCount());
        // Newest first: the redeem order must sit above the purchase.
        assertEquals("Redeem 120 USDT", text(list.getChildAt(0), R.id.order_amount).getText().toString());
        assertEquals("Purchase 500 USDT", text(list.getChildAt(1), R.id.order_amount).getText().toString());
    }
}
