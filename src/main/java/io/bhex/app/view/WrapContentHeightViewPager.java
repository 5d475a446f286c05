/*
 * Sizes the pager from one registered page view. onMeasure measures the current item's view at the
 * given width with unbounded height, then passes that height on as exact. Selecting a page calls
 * requestLayout, so the next measure uses the new page.
 */
package io.bhex.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A ViewPager as high as its current page. Pages register their root view with
 * setObjectForPosition; the height is measured again when another page is selected.
 */
public class WrapContentHeightViewPager extends ViewPager {
    private final SparseArray<View> pages = new SparseArray<>();

    public WrapContentHeightViewPager(Context context) {
        this(context, null);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    public void setObjectForPosition(View view, int position) {
        // A later view for the same position replaces the earlier one.
        pages.put(position, view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pages.get(getCurrentItem());
        // When the current page has no registered view, the height spec is left untouched and the
        // pager measures as a plain ViewPager.
        if (page != null) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
