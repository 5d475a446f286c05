/*
 * Serves a list of prebuilt views as ViewPager pages. Each page key is the view itself: it is
 * added to the container when the page is created and removed when it is destroyed. Calling
 * setData swaps in a new list and notifies the pager so it recounts the pages.
 */
package io.bhex.app.share.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ShareVPAdater extends PagerAdapter {

    private List<View> mViewList = new ArrayList<>();

    public ShareVPAdater(List<View> viewList) {
        // The caller's list is kept by reference, so later edits to it by the caller appear here
        // too.
        mViewList = viewList;
    }


    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // This identity check works because instantiateItem returns the view itself as the page
        // key.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (position < mViewList.size()) {
            view = mViewList.get(position);
        }
        container.addView(view);
        return view;
    }

    public void setData(List<View> list) {
        mViewList = list;
        notifyDataSetChanged();
    }

    public List<View> getDataList() {
        return mViewList;
    }
}
