/*
 * Holds the market header view of the K-line activity and fills it from a TickerBean. initView
 * finds the header by id in the activity, while the protected constructor lets a subclass supply
 * its own header view. showTicker writes the last price, the percentage change and the high, low
 * and volume texts. It must run after headerView is set, because every lookup goes through it.
 */
package io.bhex.app.kline.ui.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.kline.ui.BaseKlineActivity;
import io.bhex.sdk.quote.bean.TickerBean;

/**
 * The portrait market header (topMarketView): latest price, 24h change, high, low and volume.
 */
public class PortViewHolder {
    protected final BaseKlineActivity activity;
    /**
     * Null after the public constructor until initView runs.
     */
    protected View headerView;

    public PortViewHolder(BaseKlineActivity activity) {
        this.activity = activity;
    }

    protected PortViewHolder(BaseKlineActivity activity, View headerView) {
        this.activity = activity;
        this.headerView = headerView;
    }

    public void initView() {
        headerView = activity.findViewById(R.id.topMarketView);
    }

    public void showAllView() {
        headerView.setVisibility(View.VISIBLE);
    }

    public void hideAllView() {
        headerView.setVisibility(View.GONE);
    }

    /** The change is (last - open) / open of the 24h ticker, for example "+1.25%". */
    public void showTicker(TickerBean ticker) {
        double open = Double.parseDouble(ticker.getO());
        // A zero open gives 0 instead of dividing by zero. For example, an open of 200 and a last
        // price of 190 give -5, shown as "-5.00%".
        double change = open == 0 ? 0 : (Double.parseDouble(ticker.getC()) - open) / open * 100;
        text(R.id.latest_price).setText(ticker.getC());
        TextView changeView = text(R.id.latest_change);
        changeView.setText(String.format("%+.2f%%", change));
        // A change of exactly zero counts as a rise and is shown in green.
        changeView.setTextColor(ContextCompat.getColor(activity, change < 0 ? R.color.red : R.color.green));
        text(R.id.latest_high).setText(activity.getString(R.string.string_kline_high, ticker.getH()));
        text(R.id.latest_low).setText(activity.getString(R.string.string_kline_low, ticker.getL()));
        text(R.id.latest_vol).setText(activity.getString(R.string.string_kline_vol, ticker.getV()));
    }

    private TextView text(int id) {
        return (TextView) headerView.findViewById(id);
    }
}
