/*
 * Abstract base for the K-line market screen that the concrete activity extends. initView builds
 * the top bar, the non-swipeable chart pager, the landscape and portrait header holders, the
 * shared KlineFragment and the kind popup, and both holders are toggled together by showLandView
 * and showPortView. Clicks on period tabs and popup picks are routed into the fragment, the
 * current pager page and the "more" tab label, and every such pick is saved through MMKVManager.
 * Methods that touch tab_kline need that field to be set first.
 */
package io.bhex.app.kline.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvevio.kline.KlineKind;
import com.ralvevio.kline.widget.TabButtonItem;
import com.ralvevio.kline.widget.tab.KLineTabLayout;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.kline.presenter.KlinePresenter;
import io.bhex.app.kline.ui.holder.LandViewHolder;
import io.bhex.app.kline.ui.holder.PortViewHolder;
import io.bhex.app.view.NoScrollViewPager;
import io.bhex.app.view.TopBar;
import io.bhex.app.view.WrapContentHeightViewPager;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.mvp.BaseUI;
import io.bhex.sdk.data_manager.MMKVManager;

import java.util.List;

/**
 * <p>
 * des: 行情K线框架
 */
public abstract class BaseKlineActivity<P extends BasePresenter<V>, V extends AppUI & BaseUI>
        extends BaseActivity<P, V> implements
        KLineTabLayout.CheckTabListener,
        KlineTabPopWindow.SelectKTabListener{

    
    protected TopBar topBar;

    protected TabLayout tab;
    
    protected KLineTabLayout tab_kline;

    protected WrapContentHeightViewPager viewPager;

    protected List<Pair<String, Fragment>> itemsKline;

    protected NoScrollViewPager viewPagerKline;

    protected View topMarketView;

    protected View topMarketViewLand;

    protected View topOptionView;

    protected View buysellLinear;


    protected PortViewHolder portViewHolder;

    protected LandViewHolder landViewHolder;

    protected KlineFragment klineFragment;

    protected KlineTabPopWindow kline_kind_pw;

    public RelativeLayout rootKlineView;

    @Override
    protected int getContentView() {
        return R.layout.activity_kline_layout;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // Lays content out under the status bar on API 23 and later, and zeroes the content
            // view padding so no extra inset is left at the top.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().getDecorView().findViewById(android.R.id.content)
                    .setPadding(0,0,0,0);
        }
    }
    
    @Override
    protected void initView() {

        super.initView();

        KlinePresenter.initKind(this);//kline 类型

        topBar = (TopBar) findViewById(R.id.topBar);

        topBar.setLeftImg(R.mipmap.white_back);
        
        topBar.setRightImg(R.mipmap.ic_favorite_white);

        viewPagerKline = (NoScrollViewPager) viewFinder.find(R.id.viewPagerKline);
        
        // Paging is driven only in code by setCurrentItem in the tab callbacks below: page 1 is
        // chosen when a period or draw style is picked, and page 0 by item type 3.
        viewPagerKline.setScanScroll(false);
        
        rootKlineView = (RelativeLayout) findViewById(R.id.rootKlineView);

        klineFragment = new KlineFragment();
        
        // rootKlineView is passed only so the inflated header gets correct layout params;
        // attachToRoot is false, so the header is not added to the tree here.
        topMarketViewLand = LayoutInflater.from(this).inflate(R.layout.include_latest_market_header_land_layout, rootKlineView, false);
        
        landViewHolder = new LandViewHolder(this, topMarketViewLand);
        
        portViewHolder = new PortViewHolder(this);
        
        // The holders are constructed first and then initialized in this order, after the
        // activity's views exist.
        landViewHolder.initView();
        
        portViewHolder.initView();

        kline_kind_pw = new KlineTabPopWindow(this, this);
        
    }

    protected void showLandView(){
        portViewHolder.hideAllView();
        landViewHolder.showAllView();
    }

    protected void showPortView(){
        portViewHolder.showAllView();
        landViewHolder.hideAllView();
    }

    public KlineFragment getKlineFragment(){
        return klineFragment;
    }

    /**
     * Maps the shared KlineKind.KIND_T value to a tab: "kind_t_15m" gives 0, "kind_t_1h" gives 1,
     * "kind_t_4h" gives 2 and "kind_t_1d" gives 3. Any other value with the "kind_t_" prefix
     * selects tab 4 and labels it from kind_t_map. A value matching none leaves the tabs
     * unchanged, and a null KIND_T throws on equals.
     */
    public void synchronizedKindTab() {

        if (KlineKind.KIND_T.equals("kind_t_15m")) {
            tab_kline.changeIndexSelect(0, true);
        } else if (KlineKind.KIND_T.equals("kind_t_1h")) {
            tab_kline.changeIndexSelect(1, true);
        } else if (KlineKind.KIND_T.equals("kind_t_4h")) {
            tab_kline.changeIndexSelect(2, true);
        } else if (KlineKind.KIND_T.equals("kind_t_1d")) {
            tab_kline.changeIndexSelect(3, true);
        } else if (KlineKind.KIND_T.startsWith("kind_t_")) {
            tab_kline.changeIndexSelect(4, true);
            tab_kline.changeTextByIndex(4, KlineKind.kind_t_map.get(KlineKind.KIND_T));
        }

    }
    

    /**K线类型项回调，点击更多弹出pw*/
    @Override
    public void changeCheckItem(int checkIndexPosition, TabButtonItem buttonItem) {

        // Type 1 is a fixed period tab, type 2 the "more" tab that opens the popup, and type 3
        // switches to page 0. Types 1 and 3 put the "more" label back to its default.
        if (buttonItem.itemType == 1) {

            MMKVManager.getInstance().saveKind_T_Tag(buttonItem.ktag);

            klineFragment.chartView.justShowLoading();

            viewPagerKline.setCurrentItem(1);

            // Keeps only the text after the last underscore, so a ktag of "kind_t_1h" passes "1h"
            // to the fragment.
            int lastIndex = buttonItem.ktag.lastIndexOf("_");
            String result = buttonItem.ktag.substring(lastIndex + 1);
            klineFragment.switchKlineTypeByString(result);

            tab_kline.changeTextByIndex(4, getString(R.string.string_more));

        } else if (buttonItem.itemType == 2) {

            kline_kind_pw.show(tab_kline);

        } else if (buttonItem.itemType == 3) {

            viewPagerKline.setCurrentItem(0);

            tab_kline.changeTextByIndex(4, getString(R.string.string_more));

            tab_kline.setMoreDefaultStyle(getString(R.string.string_more));

        }

    }

    @Override
    public void selectItemTab(int group_position, String kind, String name) {

        MMKVManager.getInstance().saveKind_T_Tag(kind);

        if (group_position == 0) {

            klineFragment.chartView.justShowLoading();

            viewPagerKline.setCurrentItem(1);

            // Group 0 always switches to "1m", whatever kind was picked.
            klineFragment.switchTime("1m");

            tab_kline.changeIndexSelect(4, true);

        } else if (group_position == 1 ) {

            tab_kline.changeIndexSelect(4, true);

            klineFragment.chartView.justShowLoading();

            viewPagerKline.setCurrentItem(1);

            int lastIndex = kind.lastIndexOf("_");

            String result = kind.substring(lastIndex + 1);

            klineFragment.switchKlineTypeByString(result);

        } else if (group_position == 2 || group_position == 3) {

            // A draw style is redrawn right away only when the selected tab is not the last one.
            // Otherwise just the "more" tab style is reset.
            if (!tab_kline.selectIsLastIndex()) {

                viewPagerKline.setCurrentItem(1);

                klineFragment.switchKlineDraw(group_position, kind);

            } else {

                tab_kline.setMoreDefaultStyle(getString(R.string.string_more));

            }

        }

        // Periods from groups 0 and 1 relabel the "more" tab with their name. Draw styles are
        // stored on the fragment in either branch above.
        if (group_position == 0 || group_position == 1) {

            tab_kline.changeTextByIndex(4, name);

        } else if (group_position == 2) {

            klineFragment.MAIN_DRAW = kind;

        } else if (group_position == 3){

            klineFragment.SUB_DRAW = kind;

        }

    }

}
