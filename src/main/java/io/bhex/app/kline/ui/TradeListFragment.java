/*
 * Shows the latest trades as rows inflated into a vertical LinearLayout that the fragment builds
 * itself. On view creation the fragment registers that layout with the enclosing
 * WrapContentHeightViewPager for position 1. The activity later calls showTrades, which replaces
 * all rows, formats each trade's time as HH:mm:ss and colors each price by its side.
 */
package io.bhex.app.kline.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.bhex.app.R;
import io.bhex.app.view.WrapContentHeightViewPager;
import io.bhex.sdk.quote.bean.TradeListResponse;

/**
 * Page 1 of the K-line screen's lower pager: the latest trades (time, price, amount).
 */
public class TradeListFragment extends Fragment {
    private WrapContentHeightViewPager vp;
    private LinearLayout list;

    /**
     * With this constructor vp stays null, and onCreateView then takes the container as the pager.
     */
    public TradeListFragment() {
    }

    @SuppressLint("ValidFragment")
    public TradeListFragment(WrapContentHeightViewPager vp) {
        this.vp = vp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // In that case the container must be a WrapContentHeightViewPager, or the cast throws
        // ClassCastException.
        if (vp == null) vp = (WrapContentHeightViewPager) container;
        vp.setObjectForPosition(list, 1);
        return list;
    }

    public void showTrades(List<TradeListResponse.TradeBean> trades) {
        // Trades that arrive before the view exists are dropped, not queued.
        if (list == null) {
            return;
        }
        // A new formatter is made on each call; it formats in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        // Each call rebuilds the list from scratch, so rows never pile up across updates.
        list.removeAllViews();
        for (TradeListResponse.TradeBean trade : trades) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_kline_trade_layout, list, false);
            ((TextView) row.findViewById(R.id.trade_time)).setText(format.format(new Date(trade.getT())));
            TextView price = row.findViewById(R.id.trade_price);
            price.setText(trade.getP());
            // A trade whose buyer made the order was a sell.
            price.setTextColor(ContextCompat.getColor(getContext(), trade.isM() ? R.color.red : R.color.green));
            ((TextView) row.findViewById(R.id.trade_amount)).setText(trade.getQ());
            list.addView(row);
        }
    }
}
