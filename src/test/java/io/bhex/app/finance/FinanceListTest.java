package io.bhex.app.finance;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.os.Looper;

import java.time.Duration;

import io.bhex.app.R;
import io.bhex.app.TestEnv;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.finance.ui.CoinPlusOrdersActivity;
import io.bhex.app.finance.ui.FinanceListActivity;
import io.bhex.app.utils.SkinColorUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinanceListTest {

    @Before
    public void setUp() {
        TestEnv.reset();
    }

    private static Activity open() {
        Activity activity = Robolectric.buildActivity(FinanceListActivity.class).setup().get();
        TestEnv.await();
        return activity;
    }

    private static View row(Activity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.getChildAt(i);
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void listShowsProductsWithRateAndStatus() {
        Activity activity = open();
        View onSale = row(activity, 0), soldOut = row(activity, 1);
        assertEquals("USDT 7-day", text(onSale, R.id.finance_title).getText().toString());
        assertEquals("5.32%", text(onSale, R.id.finance_rate_of_return).getText().toString());
        assertEquals("12000.50", text(onSale, R.id.finance_amount).getText().toString());
        assertEquals("Left today(USDT)", text(onSale, R.id.finance_amount_title).getText().toString());
        assertEquals("On sale", text(onSale, R.id.finance_label).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.red), text(onSale, R.id.finance_label).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.orange), text(onSale, R.id.finance_rate_of_return).getCurrentTextColor());

        assertEquals("1.20%", text(soldOut, R.id.finance_rate_of_return).getText().toString());
        assertEquals("Sold out today", text(soldOut, R.id.finance_label).getText().toString());
        int grey = SkinColorUtil.getDark50(activity);
        assertEquals(grey, text(soldOut, R.id.finance_title).getCurrentTextColor());
        assertEquals(grey, text(soldOut, R.id.finance_rate_of_return).getCurrentTextColor());
    }

    @Test
    public void pullToRefreshAsksServerAgain() {
        Activity activity = open();
        TestEnv.server().state.getJSONArray("financeProducts").getJSONObject(0).put("status", 4);
        ((SmartRefreshLayout) activity.findViewById(R.id.swipeRefresh)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestEnv.await();
        assertEquals("Sold out today", text(row(activity, 0), R.id.finance_label).getText().toString());
    }

    @Test
    public void ordersButtonOpensOrdersWhenSignedInAndSignInWhenNot() {
        Activity activity = open();
        View button = activity.findViewById(R.id.topbar_right_img);
        button.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestEnv.login();
        button.performClick();
        assertEquals(CoinPlusOrdersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ordersScreenShowsTheUsersOrdersNewestFirst() {
        TestEnv.login();
        CoinPlusOrdersActivity activity = Robolectric.buildActivity(CoinPlusOrdersActivity.class).setup().get();
        TestEnv.await();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertEquals(2, list.getChildCount());
        assertEquals("Redeem 120 USDT", text(list.getChildAt(0), R.id.order_amount).getText().toString());
        assertEquals("Purchase 500 USDT", text(list.getChildAt(1), R.id.order_amount).getText().toString());
    }
}
