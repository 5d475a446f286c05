/*
 * Robolectric tests that walk the withdraw-address screens against the fake server that TestEnv
 * provides. The main screen's top-bar menu opens CoinAddressActivity, a token row there opens
 * AddressListActivity, and deleting an address must update that list, the server state and the
 * token counts. The helpers flatten a laid-out RecyclerView into one string of row texts, so each
 * assertion compares what the user would read. TestEnv.await() follows each action that loads data
 * and comes before the screen is read.
 */
package io.bhex.app.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.bhex.app.R;
import io.bhex.app.TestEnv;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.sdk.account.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoinAddressActivityTest {

    @Before
    public void setUp() {
        // Each test starts from the same seeded environment; the counts asserted below (two BTC
        // addresses, one ETH) come from that seed.
        TestEnv.reset();
    }

    /** The list's rows as the user reads them: each row's texts joined by " ", rows by "|". */
    private static String rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A RecyclerView attaches no rows until it is measured and laid out; a fixed 480 by 800
        // pixel pass gives it room, and only the rows that fit become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are joined with "|" and no leading separator; trim drops the space that texts()
            // adds after the last text, so a row holding views "BTC" and "2 addresses" becomes
            // "BTC 2 addresses".
            out.append(i == 0 ? "" : "|").append(texts(list.getChildAt(i)).trim());
        }
        return out.toString();
    }

    private static String texts(View v) {
        // Depth-first walk: a TextView, which includes subclasses such as Button, adds its text
        // and one space, and its own children are not visited; other non-group views add nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    private static View row(Activity activity, int position) {
        // The index counts attached children, so position 0 is the first visible row after rows()
        // has laid the list out.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    /** Taps the text view under root that shows text. */
    private static boolean tap(View root, String text) {
        // A match whose performClick returns false, because it has no click listener, returns
        // false here, so the parent loop keeps searching later siblings; only the first clickable
        // match is tapped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tap(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void tokensShowAddressCountsAndDeletingOneLowersIt() {
        TestEnv.login();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.await();
        // The top-bar icon opens a dialog menu. Robolectric records the activity that the menu
        // entry starts instead of launching it, so the test builds that activity from the recorded
        // intent.
        main.findViewById(R.id.topbar_right_img).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Withdraw addresses");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CoinAddressActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<CoinAddressActivity> tokens = Robolectric.buildActivity(CoinAddressActivity.class, opened).setup();
        TestEnv.await();
        assertEquals("BTC 2 addresses|ETH 1 addresses|USDT 0 addresses|EOS 0 addresses", rows(tokens.get()));

        row(tokens.get(), 0).performClick();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, shadowOf(tokens.get()).getNextStartedActivity()).setup().get();
        TestEnv.await();
        assertEquals("Cold wallet 1BoatSLRHtKNngkdXEeobR76b53LETtpyT Delete|Exchange 3J98t1WpEZ73CNmQviecrnyiWrnqRhWNLy Delete", rows(list));

        row(list, 0).findViewById(R.id.address_delete).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Delete this address? 1BoatSLRHtKNngkdXEeobR76b53LETtpyT Delete Cancel", texts(dialog).trim());
        tap(dialog, "Delete");
        TestEnv.await();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Exchange 3J98t1WpEZ73CNmQviecrnyiWrnqRhWNLy Delete", rows(list));
        // The seed holds three addresses (two BTC plus one ETH, as the first row string shows), so
        // removing one leaves two in the server state.
        assertEquals(2, TestEnv.server().state.getJSONArray("addresses").size());

        // Pausing and resuming the token screen, as when the user comes back from the address
        // list, must reload the counts: BTC drops from 2 to 1.
        tokens.pause().resume();
        TestEnv.await();
        assertEquals("BTC 1 addresses|ETH 1 addresses|USDT 0 addresses|EOS 0 addresses", rows(tokens.get()));
    }

    @Test
    public void addressRequestWithoutSessionOpensSignIn() {
        TestEnv.login();
        TestEnv.server().reset(); // the server has ended the session the app still holds
        CoinAddressActivity tokens = Robolectric.buildActivity(CoinAddressActivity.class).setup().get();
        TestEnv.await();
        // With the session rejected, every count falls back to 0, LoginActivity is started and the
        // local login flag is cleared.
        assertEquals("BTC 0 addresses|ETH 0 addresses|USDT 0 addresses|EOS 0 addresses", rows(tokens));
        assertEquals(LoginActivity.class.getName(), shadowOf(tokens).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserInfo.isLogin());
    }
}
