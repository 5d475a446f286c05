/*
 * Drives the loan history and repay screens with real taps against the in-process server. Each
 * test checks both what the screens show and the server's JSON state, read through loan() and
 * marginBtc(). history() builds the history screen, either from the intent the account page's row
 * starts or with no intent. layout() forces a measure and layout pass so that rows bind, which is
 * what fetches the next page. repay() chains from a tap on a history row to the repay screen that
 * the tap starts.
 */
package io.bhex.app.margin.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.bhex.app.R;
import io.bhex.app.TestEnv;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.margin.adapter.MarginLoanRecordAdapter;
import io.bhex.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Margin loan history and repayment against the in-process server (seed: loans 3, 2 (BTC, open), 1). */
@RunWith(RobolectricTestRunner.class)
public class MarginLoanTest {
    /**
     * Holds the server that TestEnv.reset() returns. It is replaced before every test, so loans
     * and balances changed by one test don't carry into the next.
     */
    private ExchangeServer server;

    @Before
    public void setUp() {
        // The reset comes before login, so the login runs against the fresh server.
        server = TestEnv.reset();
        TestEnv.login();
    }

    /** The history as the account page's row opens it, or started directly. */
    private MarginLoanHistoryActivity history(boolean fromAccountPage) {
        // A null intent lets Robolectric build the activity with its default intent, so the direct
        // path runs without any extras.
        Intent intent = null;
        if (fromAccountPage) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestEnv.await();
            main.findViewById(R.id.account_margin_loans).performClick();
            // The history is then built from this intent, so it gets whatever extras the account
            // page put in it.
            intent = shadowOf(main).getNextStartedActivity();
        }
        MarginLoanHistoryActivity a = Robolectric.buildActivity(MarginLoanHistoryActivity.class, intent).setup().get();
        TestEnv.await();
        return a;
    }

    /** Lays the list out as a 480x800 screen would, binding the rows (and footer) in view. */
    private static RecyclerView layout(MarginLoanHistoryActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Scrolls before measuring so that the layout pass places the target position on screen.
        // In loadMoreAppendsNextPageAndEnds, position 20 is one past the 20 loans already loaded,
        // so the pass reaches the end of the list.
        list.scrollToPosition(position);
        // There is no real window to size the list, so it has no size and binds nothing until it
        // is measured and laid out with exact specs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static MarginLoanRecordAdapter adapter(MarginLoanHistoryActivity a) {
        return (MarginLoanRecordAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JSONObject loan(String id) {
        // Returns the server's live JSONObject and not a copy, so assertions see changes that
        // requests made after the lookup. Returns null if no loan has the id.
        for (Object o : server.state.getJSONArray("loans")) {
            if (((JSONObject) o).getString("loanOrderId").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    /** The margin account's BTC balance on the server. */
    private JSONObject marginBtc() {
        for (Object o : server.state.getJSONArray("accounts")) {
            for (Object b : ((JSONObject) o).getJSONArray("balances")) {
                // Checks the account type on the outer account object for each balance, and
                // returns the first BTC balance whose account matches.
                if (((JSONObject) o).getIntValue("accountType") == 4 && ((JSONObject) b).getString("tokenId").equals("BTC")) return (JSONObject) b;
            }
        }
        return null;
    }

    @Test
    public void historyListsLoansAndTokenFilterNarrows() {
        MarginLoanHistoryActivity a = history(true);
        // The three seed loans come back in the order 3, 2, 1, so index 1 is loan 2, the BTC one.
        assertEquals(3, adapter(a).getData().size());
        assertEquals("BTC", adapter(a).getData().get(1).getTokenId());

        a.findViewById(R.id.topbar_right_img).performClick();
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            // Clicks every row of the sheet whose text is exactly "BTC"; the filter's request runs
            // during the await that follows.
            if (((TextView) sheet.getChildAt(i)).getText().toString().equals("BTC")) sheet.getChildAt(i).performClick();
        }
        TestEnv.await();
        // Loan 2 is the only BTC loan in the seed, so the filtered list holds just that loan.
        assertEquals(1, adapter(a).getData().size());
        assertEquals("2", adapter(a).getData().get(0).getLoanOrderId());
    }

    @Test
    public void loadMoreAppendsNextPageAndEnds() {
        // Adds 26 clones of loan 1 with ids 4 to 29, each at the front, giving 29 loans ordered
        // 29, 28, … 4, 3, 2, 1. The first page holds 20 of them, the second page the other 9, and
        // loan 1 ends up at index 28.
        for (int i = 4; i < 30; i++) {
            // The loan is cloned so that changing its id leaves loan 1 itself untouched.
            JSONObject loan = (JSONObject) loan("1").clone();
            loan.put("loanOrderId", String.valueOf(i));
            server.state.getJSONArray("loans").add(0, loan);
        }
        MarginLoanHistoryActivity a = history(false);
        assertEquals(20, adapter(a).getData().size());

        layout(a, 20);
        TestEnv.await();
        assertEquals(29, adapter(a).getData().size());
        assertEquals("1", adapter(a).getData().get(28).getLoanOrderId());
        RecyclerView list = layout(a, 29);
        // Once the list is exhausted, the last child laid out is the footer, which shows the
        // end-of-data text and not a loan row.
        assertEquals("No more data", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());
    }

    /** Taps the BTC loan in the history and opens the repay screen it starts. */
    private MarginRepayActivity repay() {
        MarginLoanHistoryActivity a = history(false);
        // In a layout from position 0, child 1 is the second row, which is loan 2, the open BTC
        // loan.
        layout(a, 0).getChildAt(1).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        MarginRepayActivity r = Robolectric.buildActivity(MarginRepayActivity.class, intent).setup().get();
        TestEnv.await();
        return r;
    }

    private static void submit(MarginRepayActivity r, String qty) {
        ((EditText) r.findViewById(R.id.token_repay_amount_et)).setText(qty);
        r.findViewById(R.id.btn_repay).performClick();
        TestEnv.await();
    }

    @Test
    public void repayScreenShowsLoanFigures() {
        MarginRepayActivity r = repay();
        assertEquals("0.50000000BTC", text(r, R.id.margin_loan_amount_value));
        assertEquals("0.20000000BTC", text(r, R.id.tv_remain_to_repay_value));
        assertEquals("0.00010000BTC", text(r, R.id.remain_interest_value));
        // The total left to repay is principal plus interest: 0.2 + 0.0001 = 0.2001, shown to
        // eight decimals.
        assertEquals("0.20010000BTC", text(r, R.id.tv_total_remain_to_repay_value));
        assertEquals("0.00040000BTC", text(r, R.id.tv_margin_total_interest_value));
        assertEquals("1.0023%", text(r, R.id.tv_daily_interest_value));
        assertEquals("Available 0.50000000BTC", text(r, R.id.asset_available));
        assertEquals("Min. 0.001", ((EditText) r.findViewById(R.id.token_repay_amount_et)).getHint().toString());
    }

    @Test
    public void partialRepayBelowMinimumIsRefused() {
        MarginRepayActivity r = repay();
        // 0.0005 is below the minimum of 0.001 shown in the hint, so the screen refuses the
        // repayment; an unchanged unpaidAmount on the server shows no repayment took effect.
        submit(r, "0.0005");
        assertEquals("Repay at least 0.001 BTC", ShadowToast.getTextOfLatestToast());
        assertEquals("0.2", loan("2").getString("unpaidAmount"));
    }

    @Test
    public void partialThenFullRepayChangeLoanAndBalance() {
        MarginRepayActivity r = repay();
        // Repaying 0.1 clears the interest as well as reducing the principal: unpaid goes from 0.2
        // to 0.1, interest from 0.0001 to 0, and free BTC from 0.5 to 0.5 - 0.1 - 0.0001 = 0.3999.
        submit(r, "0.1");
        assertEquals("Repaid", ShadowToast.getTextOfLatestToast());
        assertEquals("0.1", loan("2").getString("unpaidAmount"));
        assertEquals("0.0000", loan("2").getString("interestUnpaid"));
        assertEquals("0.3999", marginBtc().getString("free"));
        assertEquals("0.10000000BTC", text(r, R.id.tv_remain_to_repay_value));

        r.findViewById(R.id.repay_type_total).performClick();
        // In total mode, the "all" button fills in the remaining 0.1, with the interest already
        // paid, so free BTC falls from 0.3999 to 0.2999 and the loan is fully paid.
        r.findViewById(R.id.asset_all).performClick();
        r.findViewById(R.id.btn_repay).performClick();
        TestEnv.await();
        assertEquals("0.0", loan("2").getString("unpaidAmount"));
        assertEquals("0.2999", marginBtc().getString("free"));
        assertEquals("0.00000000BTC", text(r, R.id.tv_total_remain_to_repay_value));
    }
}
