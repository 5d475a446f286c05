/*
 * Fills a container with one row per BuySellBean. Child views are reused by index, missing ones
 * are inflated and extra ones removed, so after each call the child count equals the list size. On
 * each side, an empty price shows the placeholder for both the price and the amount. Otherwise the
 * amount is either the level amount or the running total, depending on the show-mode listener, and
 * is shortened to the digit count taken from basePrecision. The depth bars are derived from the
 * running totals divided by average.
 */
package io.bhex.app.kline.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.kline.bean.BuySellBean;
import io.bhex.app.kline.ui.BookListFragment;
import io.bhex.app.utils.NumberUtils;

/**
 * Draws the order book rows (item_book_list_layout) into a container, one per BuySellBean, the way
 * BookListFragment's EntrustOrderAdapter binds them. Rows are reused between updates.
 */
public class OrderBookHelper {

    public void updateOrderBookItem(Context context, LinearLayout container, List<BuySellBean> items, String basePrecision,
                                    float average, BookListFragment.ShowModeLisenter showModeLisenter) {
        // Digit count derived from basePrecision, used to shorten every amount shown.
        int num = NumberUtils.calNumerCount(context, basePrecision);
        String placeholder = context.getString(R.string.string_placeholder);
        // The cumulative mode shows the running totals instead of the level amounts.
        boolean cumulative = showModeLisenter.isShowQuantityMode();
        for (int i = 0; i < items.size(); i++) {
            // Row i from the previous update is reused. The result is null when the container has
            // fewer children than the list has items.
            View row = container.getChildAt(i);
            if (row == null) {
                row = LayoutInflater.from(context).inflate(R.layout.item_book_list_layout, container, false);
                container.addView(row);
            }
            BuySellBean item = items.get(i);
            ((TextView) row.findViewById(R.id.item_amount_buy)).setText(TextUtils.isEmpty(item.buyPrice) ? placeholder
                    : io.bhex.baselib.utils.NumberUtils.handVolumeLength((cumulative ? item.dealBuy : item.buyAmount) + "", num));
            ((TextView) row.findViewById(R.id.item_amount_sell)).setText(TextUtils.isEmpty(item.sellPrice) ? placeholder
                    : io.bhex.baselib.utils.NumberUtils.handVolumeLength((cumulative ? item.dealSell : item.sellAmount) + "", num));
            ((TextView) row.findViewById(R.id.item_price_buy)).setText(TextUtils.isEmpty(item.buyPrice) ? placeholder : item.buyPrice);
            ((TextView) row.findViewById(R.id.item_price_sell)).setText(TextUtils.isEmpty(item.sellPrice) ? placeholder : item.sellPrice);

            // Bars: the cumulative amount against the larger side's total, in percent (0..100).
            float buy = item.dealBuy / average * 100;
            // Example: dealSell 30 with average 120 gives 25, so the sell bar is a quarter full.
            // The buy bar is later set to 100 minus its value, so buy 25 becomes progress 75.
            float sell = item.dealSell / average * 100;
            // An average of 0 makes the division infinite, or NaN when the total is also 0. Such
            // values are drawn as 0 instead of failing.
            if (Float.isInfinite(buy) || Float.isNaN(buy)) {
                buy = 0f;
            }
            if (Float.isInfinite(sell) || Float.isNaN(sell)) {
                sell = 0f;
            }
            ((ProgressBar) row.findViewById(R.id.progress_buy)).setProgress(100 - new BigDecimal(Math.min(buy, 100)).intValue());
            ((ProgressBar) row.findViewById(R.id.progress_sell)).setProgress(new BigDecimal(Math.min(sell, 100)).intValue());
        }
        // Rows beyond the list are removed.
        if (container.getChildCount() > items.size()) {
            // Example: with 12 children and 10 items, 2 views are removed starting at index 10.
            container.removeViews(items.size(), container.getChildCount() - items.size());
        }
    }
}
