/*
 * Horizontal strip of TabTextView tabs built from a TabButtonItem list, which must be set with
 * setTabList before the first measure pass. Each measure pass splits the width into maxCount equal
 * slots and calls addItemView, which adds a tab for each list index whose child tag does not
 * already match, then selects a tab from KlineKind.KIND_T. A click passes the view's integer tag
 * to changeSegment, which updates selection and text colors and reports the index and item to the
 * CheckTabListener. mChildViews holds the tabs in creation order and is what the selection methods
 * index.
 */
package com.ralvevio.kline.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvevio.kline.KlineKind;
import com.ralvevio.kline.R;
import com.ralvevio.kline.widget.TabButtonItem;
import com.ralvevio.kline.widget.util.PixelUtils;

import java.util.ArrayList;
import java.util.List;

public class KLineTabLayout extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ArrayList<TabButtonItem> mTabList;
    /**
     * Tabs in the order addItemView created them; changeSegment, changeIndexSelect and
     * changeTextByIndex index it with tab-list positions.
     */
    private List<TabTextView> mChildViews;

    private int mItemWidth;
    private int mWidth;
    private int mHeight;

    private int mTextNormalColor;
    private int mTextPressColor;

    private int mStrokeColor;
    private int mStrokeWidth;

    private int normalFillColor;
    private int pressFillColor;

    /**
     * Fixed number of width slots: with a 720 px width each tab is 120 px wide, whatever the list
     * size.
     */
    private int maxCount = 6;

    private CheckTabListener mCheckTabListener;

    public KLineTabLayout(Context context) {
        this(context, null);
    }

    public KLineTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);

        mContext = context;
        // Text colors default to white, stroke and pressed fill to #3375E0, and normal fill to
        // transparent.
        TypedArray obtainedStyles = context.obtainStyledAttributes(attrs,
                R.styleable.SegmentButton);
        mTextNormalColor = obtainedStyles.getColor(R.styleable.SegmentButton_textNormalColor, Color.WHITE);
        mTextPressColor = obtainedStyles.getColor(R.styleable.SegmentButton_textPressColor, Color.WHITE);
        mStrokeColor = obtainedStyles.getColor(R.styleable.SegmentButton_strokeColor, Color.parseColor("#3375E0"));
        normalFillColor = obtainedStyles.getColor(R.styleable.SegmentButton_normalFillColor, Color.TRANSPARENT);
        pressFillColor = obtainedStyles.getColor(R.styleable.SegmentButton_pressFillColor, Color.parseColor("#3375E0"));
        // Recycled once every value is read, since the array must not be used afterwards.
        obtainedStyles.recycle();
        mStrokeWidth = PixelUtils.dp2px(mContext, 1.5f);

        mChildViews = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever their mode, so an unspecified width spec can give 0-width
        // tabs.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mItemWidth = mWidth / maxCount;

        // Runs on every measure pass; built tabs are skipped by their tag, but the KIND_T
        // selection is reapplied each time.
        addItemView();
    }

    public ArrayList<TabButtonItem> getTabList() {
        return mTabList;
    }

    public void setTabList(ArrayList<TabButtonItem> tabList) {
        this.mTabList = tabList;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void addItemView() {

        // Requires mTabList to be set first, otherwise size() throws NullPointerException.
        for (int i = 0; i < mTabList.size(); i++) {
            View view = getChildAt(i);
            if (null != view) {
                // A child tagged with this index already exists and is kept; any child at this
                // position must carry a non-null tag.
                if (view.getTag().toString().equals("" + i)) {
                    continue;
                }
            }

            TabButtonItem item = mTabList.get(i);

            TabTextView textView = new TabTextView(mContext);
            textView.setText(item.title);

            textView.setSelectColor(mTextPressColor);
            textView.setNormalColor(mTextNormalColor);
            textView.type = item.itemType;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(mTextNormalColor);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
            // The Integer tag is what onClick casts back to an index.
            textView.setTag(i);
            textView.setOnClickListener(this);
            // Inserted at index i so child order matches list order and mChildViews order.
            addView(textView, i);

            mChildViews.add(textView);

        }

        // Maps KIND_T to a tab: 15m, 1h, 4h and 1d select tabs 0 to 3; any other kind_t_ value
        // selects tab 4 and labels it from kind_t_map; other strings select nothing.
        if (KlineKind.KIND_T.equals("kind_t_15m")) {
            changeIndexSelect(0, true);
        } else if (KlineKind.KIND_T.equals("kind_t_1h")) {
            changeIndexSelect(1, true);
        } else if (KlineKind.KIND_T.equals("kind_t_4h")) {
            changeIndexSelect(2, true);
        } else if (KlineKind.KIND_T.equals("kind_t_1d")) {
            changeIndexSelect(3, true);
        } else if (KlineKind.KIND_T.startsWith("kind_t_")) {
            changeIndexSelect(4, true);
            changeTextByIndex(4, KlineKind.kind_t_map.get(KlineKind.KIND_T));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }


    @Override
    public void onClick(View v) {
        changeSegment(((Integer) v.getTag()));
    }

    public void changeSegment(int select) {
        // Does nothing before any tab has been built.
        if (mChildViews == null || mChildViews.size() == 0) {
            return;
        }

        TabButtonItem item = mTabList.get(select);
        // Type 2 items only get white text and the callback, leaving the current selection as it
        // is; other types become the single selected tab.
        if (item.itemType == 2) {

            mChildViews.get(select).setTextColor(Color.WHITE);
            if (mCheckTabListener != null) {
                mCheckTabListener.changeCheckItem(select, item);
            }
        } else {

            for (int i = 0; i < mTabList.size(); i++) {
                if (i == select) {
                    mChildViews.get(i).setSelected(true);
                    mChildViews.get(i).setTextColor(mTextPressColor);
                } else {
                    mChildViews.get(i).setSelected(false);
                    mChildViews.get(i).setTextColor(mTextNormalColor);
                }
            }
            if (mCheckTabListener != null) {
                mCheckTabListener.changeCheckItem(select, item);
            }
        }


    }

    /**
     * The index must lie within the built tabs.
     */
    public void changeTextByIndex(int index, String text) {
        mChildViews.get(index).setText(text);
    }

    public interface CheckTabListener {

        void changeCheckItem(int checkIndex, TabButtonItem item);

    }

    public void setCheckTabListener(CheckTabListener checkTabListener) {
        mCheckTabListener = checkTabListener;
    }

    /**
     * Same selection update as changeSegment without the listener callback; the tab at index is
     * selected whatever isSelect holds.
     */
    public void changeIndexSelect(int index, boolean isSelect) {

        for (int i = 0; i < mTabList.size(); i++) {
            if (i == index) {
                mChildViews.get(i).setSelected(true);
                mChildViews.get(i).setTextColor(mTextPressColor);
            } else {
                mChildViews.get(i).setSelected(false);
                mChildViews.get(i).setTextColor(mTextNormalColor);
            }
        }
    }


    public boolean selectIsLastIndex() {
        // With no tab selected the index stays -1, which equals size - 1 only when there are no
        // tabs, so an empty strip returns true.
        int selectIndex = -1;
        for (int i = 0; i < mChildViews.size(); i++) {
            if (mChildViews.get(i).isSelected()) {
                selectIndex = i;
                break;
            }
        }
        if (selectIndex == mChildViews.size() - 1) {
            return true;
        }
        return false;
    }



    public void setMoreDefaultStyle(String moreName) {
        // Needs at least five tabs; relabels tab 4, the one addItemView uses for other kinds, in
        // grey #919598.
        TabTextView view = mChildViews.get(4);
        view.setText(moreName);
        view.setTextColor(Color.parseColor("#919598"));
    }

}
