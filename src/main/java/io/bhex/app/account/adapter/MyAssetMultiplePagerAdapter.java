/*
 * Builds the asset summary pages as plain TextViews, one per title, and refreshes their text from
 * an AllAssetResponse snapshot. ChangeData creates the views again only when the titles differ,
 * then rebinds every view; the constructor goes through it too. Each view's tag, taken from its
 * title, picks which snapshot field it shows. instantiateItem hands the same view objects back to
 * the pager, and getItemPosition keeps current views in place while dropping those replaced by a
 * rebuild.
 */
package io.bhex.app.account.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.utils.NumberUtils;
import io.bhex.sdk.trade.bean.AllAssetResponse;

/**
 * One summary page per asset category title: the title and the category's total in the snapshot's
 * unit (stars with the eye closed). Each page view is tagged "BB", "Futures", "Option", "CoinPlus"
 * or "Margin" after its title. Without titles there are no pages.
 */
public class MyAssetMultiplePagerAdapter extends PagerAdapter {
    private final Context context;
    private String[] titles;
    /**
     * Parallel to titles: views.get(i) is the page for titles[i]; null until non-null titles
     * arrive.
     */
    private List<View> views;
    private AllAssetResponse asset;
    private boolean isOpenEye;

    public MyAssetMultiplePagerAdapter(Context context, String[] titles, AllAssetResponse asset, ViewPager viewPager, boolean isOpenEye) {
        this.context = context;
        ChangeData(titles, asset, isOpenEye);
    }

    /** New titles rebuild the pages; every page shows the snapshot again. */
    public void ChangeData(String[] titles, AllAssetResponse asset, boolean isOpenEye) {
        this.asset = asset;
        this.isOpenEye = isOpenEye;
        // Arrays.equals compares contents, so the same titles in a new array keep the existing
        // views, and null titles keep whatever pages were there.
        if (titles != null && !Arrays.equals(titles, this.titles)) {
            this.titles = titles;
            views = new ArrayList<>();
            for (String title : titles) {
                TextView page = new TextView(context);
                page.setTag(tagOf(title));
                views.add(page);
            }
        }
        // Runs even when the titles are unchanged, so a new snapshot or eye state still reaches
        // every page.
        if (views != null) {
            for (int i = 0; i < views.size(); i++) {
                bind((TextView) views.get(i), this.titles[i]);
            }
        }
    }

    /**
     * Compares the title with the localized category strings; a title that matches none of them
     * gets "BB".
     */
    private String tagOf(String title) {
        if (title.equals(context.getString(R.string.string_asset_futures))) {
            return "Futures";
        } else if (title.equals(context.getString(R.string.string_asset_option))) {
            return "Option";
        } else if (title.equals(context.getString(R.string.string_asset_coinplus))) {
            return "CoinPlus";
        } else if (title.equals(context.getString(R.string.string_asset_margin))) {
            return "Margin";
        }
        return "BB";
    }

    private void bind(TextView page, String title) {
        String tag = (String) page.getTag();
        // A Margin page gets no amount here, so it shows only its title; the Option amount is
        // optionAsset plus optionCoinAsset, summed by add2.
        String amount = tag.equals("BB") ? asset.coinAsset
                : tag.equals("Futures") ? asset.futuresCoinAsset
                : tag.equals("Option") ? NumberUtils.add2(asset.optionAsset, asset.optionCoinAsset)
                : tag.equals("CoinPlus") ? asset.financeAsset : null;
        if (amount == null) {
            page.setText(title);
        } else {
            // Open eye gives the title, a newline, the amount through roundFormatDown with 8, a
            // space and the unit; closed eye puts the stars string in place of the amount and
            // unit.
            page.setText(title + "\n" + (isOpenEye ? NumberUtils.roundFormatDown(amount, 8) + " " + asset.unit : context.getString(R.string.string_star_star)));
        }
    }

    public List<View> getItemViews() {
        return views;
    }

    @Override
    public int getCount() {
        // Zero pages until ChangeData has received non-null titles.
        return views == null ? 0 : views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the same instance every time, so destroyItem must remove it first; adding a view
        // that still has a parent throws.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // After a rebuild the old views are no longer in the list, so the pager gets POSITION_NONE
        // and discards them.
        return views.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
