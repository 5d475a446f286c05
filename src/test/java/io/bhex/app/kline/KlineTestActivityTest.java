/*
 * Robolectric tests of the six-tab period bar in KlineTestActivity: its titles, which tab is
 * selected once the window gets focus, how a saved period moves that selection, and how the "more"
 * tab at index 4 and the last tab at index 5 act. start() passes window focus by hand after setup,
 * since the first test expects tab 0 to be selected once focus arrives.
 */
package io.bhex.app.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralvevio.kline.KlineKind;
import com.ralvevio.kline.widget.tab.KLineTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.bhex.app.R;
import io.bhex.app.kline.ui.KlineTestActivity;
import io.bhex.sdk.data_manager.MMKVManager;

@RunWith(RobolectricTestRunner.class)
public class KlineTestActivityTest {

    private KLineTabLayout start() {
        ActivityController<KlineTestActivity> c = Robolectric.buildActivity(KlineTestActivity.class).setup();
        c.get().onWindowFocusChanged(true);
        return c.get().findViewById(R.id.tab_kline);
    }

    @Test
    public void showsSixTabsAndSelectsTheFirstOnFocus() {
        KLineTabLayout tabs = start();
        String[] titles = {"15分", "1小时", "4小时", "1天", "更多", "深度"};
        assertEquals(6, tabs.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            assertEquals(i == 0, tabs.getChildAt(i).isSelected());
        }
    }

    @Test
    public void selectionFollowsTheSavedPeriod() {
        // The period is saved before the activity is built, so the tab bar can read it while
        // starting.
        MMKVManager.getInstance().saveKind_T_Tag("kind_t_5m");
        KLineTabLayout tabs = start();
        // the focus re-selects tab 0; a new measure pass applies KIND_T again
        tabs.measure(0, 0);
        // The "more" tab at index 4 takes the saved period's title and the selection, and KIND_T
        // holds the saved value.
        assertTrue(tabs.getChildAt(4).isSelected());
        assertEquals("5分", ((TextView) tabs.getChildAt(4)).getText().toString());
        assertEquals("kind_t_5m", KlineKind.KIND_T);
    }

    @Test
    public void moreTabKeepsSelectionAndLastIndexRule() {
        KLineTabLayout tabs = start();
        // Clicking "more" leaves the selection on tab 0; selectIsLastIndex turns true only once
        // the last tab, index 5, is clicked.
        tabs.getChildAt(4).performClick();
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(4).isSelected());
        assertFalse(tabs.selectIsLastIndex());
        tabs.getChildAt(5).performClick();
        assertTrue(tabs.selectIsLastIndex());
    }
}
