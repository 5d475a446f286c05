/*
 * Drives a KLineChartView, laid out at 480x600 under Robolectric, through horizontal scrolls to
 * check when it asks its refresh listener for older bars. The listener fires once on passing the
 * left edge. It stays quiet until refreshComplete, and after refreshEnd it stays quiet until
 * resetLoadMoreEnd.
 */
package com.ralvevio.kline;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KLineChartViewTest {

    @Test
    public void asksForOlderBarsAtLeftEdgeUntilRefreshEnd() {
        KLineChartView chart = new KLineChartView(RuntimeEnvironment.getApplication());
        int[] asked = {0};
        // An array so the lambda can bump the count. Each call is one request for older bars.
        chart.setRefreshListener(c -> asked[0]++);
        KLineChartAdapter adapter = new KLineChartAdapter();
        chart.setAdapter(adapter);
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 600);
        List<KLineEntity> list = new ArrayList<>();
        // 200 bars whose closes cycle through 100, 101 and 102. Their indicators are filled before
        // the adapter gets them.
        for (int i = 0; i < 200; i++) {
            list.add(DataHelperTest.bar(i, 100, 101, 99, 100 + i % 3));
        }
        DataHelper.calculate(list);
        adapter.addFooterData(list);
        adapter.notifyDataSetChanged();
        chart.draw(new Canvas(Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888)));

        chart.scrollBy(-300, 0);    // 200 bars of 6px span 1200px: not at the left edge yet
        assertEquals(0, asked[0]);
        // Another 1000 px carries the view past the left edge of the 1200 px of bars, so the
        // listener fires once.
        chart.scrollBy(-1000, 0);
        assertEquals(1, asked[0]);
        chart.scrollBy(-50, 0);     // still loading
        assertEquals(1, asked[0]);
        // Marks the load as done, so the next scroll past the edge asks again.
        chart.refreshComplete();
        chart.scrollBy(-50, 0);
        assertEquals(2, asked[0]);
        // Declares that nothing older exists. Scrolling right and then back past the edge no
        // longer fires.
        chart.refreshEnd();
        chart.scrollBy(100, 0);
        chart.scrollBy(-200, 0);
        assertEquals(2, asked[0]);
        // Clears that end state, so the next scroll past the edge asks once more.
        chart.resetLoadMoreEnd();
        chart.scrollBy(-50, 0);
        assertEquals(3, asked[0]);
    }
}
