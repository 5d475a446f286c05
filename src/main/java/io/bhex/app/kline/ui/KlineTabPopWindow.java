/*
 * A drop-down pop-up that lists chart option tabs and reports a tap through SelectKTabListener
 * with a group number: 0 for the time-line key, 1 for other interval keys, 2 for main indicators
 * and 3 for sub indicators. Each tab is a child of the inflated layout, and its tag holds its key.
 * initListener walks these children, marks the one that matches the current selection, and
 * attaches a click handler that updates the selection, calls the listener and dismisses the
 * pop-up. The interval choice lives in the static KlineKind.KIND_T, while the indicator choices
 * are kept on the host activity's KlineFragment.
 */
package io.bhex.app.kline.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralvevio.kline.KlineKind;
import com.ralvevio.kline.widget.tab.TabTextView;

import io.bhex.app.R;

import java.util.ArrayList;
import java.util.List;

public class KlineTabPopWindow extends PopupWindow {

    public List<TabTextView> mListView;
    public ViewGroup mRootView;
    private SelectKTabListener mSelectKTabListener;
    /**
     * Set only by the first constructor; initListener reads it for the main and sub groups.
     */
    private BaseKlineActivity mContext;

    /**
     * Only this constructor inflates content and attaches handlers; the AttributeSet constructors
     * leave mRootView, mListView and mContext null.
     */
    public KlineTabPopWindow(BaseKlineActivity context, SelectKTabListener listener) {
        super(context);
        mContext = context;
        mSelectKTabListener = listener;
        init(context);
    }

    public KlineTabPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KlineTabPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Activity context) {
        mListView = new ArrayList<>();
        // The cast requires the layout root to be a RelativeLayout, and initListener requires
        // every direct child to be an AppCompatTextView.
        mRootView = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.fragment_kline_tab, null);

        // Colour 0 gives a fully transparent background behind the inflated content.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setContentView(mRootView);

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the full display width in pixels, read once when the pop-up is built.
        setWidth(dm.widthPixels);
        setFocusable(true);
        initListener();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void initListener() {
        int childCount = mRootView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            AppCompatTextView item = (AppCompatTextView) mRootView.getChildAt(i);
            // A null tag throws here; a child whose tag is an empty string is skipped and keeps
            // any handler it already had.
            String tabKey = item.getTag().toString();
            if (TextUtils.isEmpty(tabKey)) {
                continue;
            }
            // The time-line key is reported as group 0 and is excluded from the next check, so it
            // never also gets a group-1 handler.
            if (tabKey.equals("kind_t_1fenshi")) {
                if (tabKey.equals(KlineKind.KIND_T)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                item.setOnClickListener(v -> {
                    if(mSelectKTabListener == null){
                        return;
                    }
                    // KIND_T is static, so the chosen interval is shared with every other reader
                    // and outlives this window.
                    KlineKind.KIND_T = tabKey;
                    mSelectKTabListener.selectItemTab(0, tabKey, item.getText().toString());
                    dismiss();
                });
            }
            if (tabKey.startsWith("kind_t_") && !tabKey.equals("kind_t_1fenshi")) {
                if (tabKey.equals(KlineKind.KIND_T)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                item.setOnClickListener(v -> {
                    if(mSelectKTabListener == null){
                        return;
                    }
                    KlineKind.KIND_T = tabKey;
                    mSelectKTabListener.selectItemTab(1, tabKey, item.getText().toString());
                    dismiss();
                });
            }

            if (tabKey.startsWith("kind_m_")) {
                // Main and sub selections are read from the host's KlineFragment, so
                // getKlineFragment must return a fragment that has already been created.
                if (tabKey.equals(mContext.getKlineFragment().MAIN_DRAW)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                item.setOnClickListener(v -> {
                    if(mSelectKTabListener == null){
                        return;
                    }
                    // The key is stored before the listener runs, so the listener already sees the
                    // new selection.
                    mContext.getKlineFragment().MAIN_DRAW = tabKey;
                    mSelectKTabListener.selectItemTab(2, tabKey, item.getText().toString());
                    dismiss();
                });
            }

            if (tabKey.startsWith("kind_s_")) {
                if (tabKey.equals(mContext.getKlineFragment().SUB_DRAW)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                item.setOnClickListener(v -> {
                    if(mSelectKTabListener == null){
                        return;
                    }
                    mContext.getKlineFragment().SUB_DRAW = tabKey;
                    mSelectKTabListener.selectItemTab(3, tabKey, item.getText().toString());
                    dismiss();
                });
            }
        }
    }

    public void setSelectKTabListener(SelectKTabListener selectKTabListener) {
        mSelectKTabListener = selectKTabListener;
    }

    public void show(View anchor) {
        // Handlers and selection marks are rebuilt on every show, so a key changed since the last
        // opening is highlighted correctly.
        initListener();
        showAsDropDown(anchor, 0, 0);
    }

    /**
     * type is the group number (0 time line, 1 other interval, 2 main indicator, 3 sub indicator),
     * key is the tab's tag and value is its visible text.
     */
    public interface SelectKTabListener {
        //type 0,1,2, 3
        void selectItemTab(int type, String key, String value);
    }
}
