/*
 * Checks the account page that MainActivity hosts against state held by the in-process exchange
 * server. It covers the signed-in details, the entries switched by server config and data, and the
 * signed-out view. Each test starts from TestEnv.reset and signs in, when needed, before starting
 * the activity. It waits with TestEnv.await after start and after each pause and resume, so the
 * page's requests have been answered. Two tests change server state, or sign in, between start and
 * resume to check that the page reloads on resume.
 */
package io.bhex.app.account.ui;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.bhex.app.R;
import io.bhex.app.TestEnv;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account page as MainActivity hosts it, against the in-process server. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
    /**
     * The tests edit this server's state directly. It is reset for each test in setUp.
     */
    private ExchangeServer server;
    /**
     * Kept so resume() can drive the same activity through pause and resume. It is null until
     * start() runs.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Fresh seed data with nobody signed in, so each test decides for itself whether to log
        // in.
        server = TestEnv.reset();
    }

    /**
     * Builds and sets up MainActivity, then waits for its requests. This must run before resume().
     */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.await();
        return controller.get();
    }

    /**
     * Pauses and then resumes the activity from start(), so the page fetches again, and waits for
     * the answers.
     */
    private MainActivity resume() {
        controller.pause().resume();
        TestEnv.await();
        return controller.get();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * isShown is true only when the view and every ancestor are visible and attached, so a hidden
     * parent layout also counts as not shown.
     */
    private static boolean shown(MainActivity a, int id) {
        return a.findViewById(id).isShown();
    }

    @Test
    public void signedInShowsUserLabelsLevelOrdersAndPointCard() {
        TestEnv.login();
        MainActivity a = start();
        assertEquals("UID: 10001", text(a, R.id.account_user_id));
        RecyclerView tags = a.findViewById(R.id.account_tags);
        // The seeded user has two custom labels. Each becomes one tag view in the same order, with
        // its text and its colorCode color.
        assertEquals(2, tags.getChildCount());
        for (int i = 0; i < 2; i++) {
            JSONObject label = TestEnv.seedUser().getJSONArray("customLabelList").getJSONObject(i);
            TextView tag = (TextView) tags.getChildAt(i);
            assertEquals(label.getString("labelValue"), tag.getText().toString());
            assertEquals(Color.parseColor(label.getString("colorCode")), tag.getCurrentTextColor());
        }
        assertEquals("Level: Lv2", text(a, R.id.account_user_level));
        assertTrue(shown(a, R.id.account_user_level));
        assertEquals("Open orders: 2", text(a, R.id.account_order_num));
        assertTrue(shown(a, R.id.account_point_card));
        assertFalse(shown(a, R.id.account_unlogin_layout));
    }

    @Test
    public void entriesFollowServerStateOnResume() {
        // Before the page loads, this turns off the user-level function, zeroes every point card
        // and cancels the first order. All three entries therefore start in their off state.
        server.state.getJSONObject("config").getJSONObject("functions").put("userLevel", false);
        for (Object card : server.state.getJSONArray("pointCards")) ((JSONObject) card).put("total", "0");
        server.state.getJSONArray("orders").getJSONObject(0).put("status", "CANCELED");
        TestEnv.login();
        MainActivity a = start();
        assertFalse(shown(a, R.id.account_user_level));
        assertFalse(shown(a, R.id.account_point_card));
        assertEquals("Open orders: 1", text(a, R.id.account_order_num));

        // Switches each entry back on, on the server only. The page should pick the changes up on
        // resume without a restart.
        server.state.getJSONObject("config").getJSONObject("functions").put("userLevel", true);
        // One card above zero is enough for the point card entry to show.
        server.state.getJSONArray("pointCards").getJSONObject(0).put("total", "0.01");
        // With the first order still canceled, the third order becoming NEW brings the count back
        // to 2.
        server.state.getJSONArray("orders").getJSONObject(2).put("status", "NEW");
        a = resume();
        assertTrue(shown(a, R.id.account_user_level));
        assertTrue(shown(a, R.id.account_point_card));
        assertEquals("Open orders: 2", text(a, R.id.account_order_num));
    }

    @Test
    public void signedOutShowsSignInWhichOpensLoginActivity() {
        // No login in this test, so the page opens signed out.
        MainActivity a = start();
        assertTrue(shown(a, R.id.account_unlogin_layout));
        assertFalse(shown(a, R.id.account_login_layout));
        // Under Robolectric the click only records the started intent. LoginActivity itself does
        // not run.
        a.findViewById(R.id.account_login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Signs in through the SDK rather than the login screen. The page should switch layouts on
        // the next resume.
        TestEnv.login();
        a = resume();
        assertTrue(shown(a, R.id.account_login_layout));
        assertFalse(shown(a, R.id.account_unlogin_layout));
    }
}
