/*
 * Checks that the main screen puts the account page second in its pager, and that a sticky
 * CoinPairBean posted on the default EventBus is taken by the activity: the activity removes the
 * event and starts the kline screen.
 */
package io.bhex.app.main.ui;

import android.support.v4.view.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.bhex.app.R;
import io.bhex.app.TestEnv;
import io.bhex.app.account.ui.AccountFragment;
import io.bhex.app.kline.ui.KlineExtActivity;
import io.bhex.sdk.quote.bean.CoinPairBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void hostsAccountPageAndTakesPostedCoinPair() {
        // Resets the shared test environment before the activity is built, so the pages load
        // against fresh state.
        TestEnv.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.await();
        ViewPager pager = activity.findViewById(R.id.main_pager);
        // Index 1 is the pager's second page; the fragment manager's fragment at the same index
        // must be the account page.
        assertEquals("Account", pager.getAdapter().getPageTitle(1));
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof AccountFragment);

        EventBus.getDefault().postSticky(new CoinPairBean());
        // A null sticky event means a subscriber has already removed it, so a later subscriber
        // won't get the same pair again.
        assertNull(EventBus.getDefault().getStickyEvent(CoinPairBean.class));
        assertEquals(KlineExtActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
