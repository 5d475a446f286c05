/*
 * A standalone screen that shows the chart tab bar with six fixed labels. onCreate calls
 * KlinePresenter.initKind before inflating the layout, then passes a tab list in which the fifth
 * entry gets kind 2 and the rest get kind 1, all with "0" as their third value.
 */
package io.bhex.app.kline.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralvevio.kline.widget.TabButtonItem;
import com.ralvevio.kline.widget.tab.KLineTabLayout;

import io.bhex.app.R;
import io.bhex.app.kline.presenter.KlinePresenter;

import java.util.ArrayList;

public class KlineTestActivity extends AppCompatActivity {
    private KLineTabLayout mTabKline;
    private String [] tabStrs = new String[]{
            "15分", "1小时", "4小时", "1天", "更多","深度"
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KlinePresenter.initKind(this);
        setContentView(R.layout.activity_kline_test);
        mTabKline = (KLineTabLayout) findViewById(R.id.tab_kline);
        final ArrayList<TabButtonItem> tabs = new ArrayList<TabButtonItem>();
        tabs.add(new TabButtonItem(tabStrs[0], 1, "0"));
        tabs.add(new TabButtonItem(tabStrs[1], 1, "0"));
        tabs.add(new TabButtonItem(tabStrs[2], 1, "0"));
        tabs.add(new TabButtonItem(tabStrs[3], 1, "0"));
        tabs.add(new TabButtonItem(tabStrs[4], 2, "0"));
        tabs.add(new TabButtonItem(tabStrs[5], 1, "0"));
        mTabKline.setTabList(tabs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gained or lost, so segment 0 is selected again each time.
        mTabKline.changeSegment(0);
    }
}
