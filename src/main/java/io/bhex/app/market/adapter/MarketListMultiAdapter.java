/*
 * Fills one market row per CoinPairBean from the item layout, with the row's name colour, price
 * and change text all coming from the item and its ticker. The change percentage is worked out
 * from the ticker's close and open strings, and its sign picks green (zero or up) or red (down).
 * Each bind also gives the recycled row view a new touch listener that tells the
 * ItemClickStatusListener about moves. The listener does not consume the event, so the row's own
 * click and scroll handling still run.
 */
package io.bhex.app.market.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.market.event.ItemClickStatusListener;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;

/**
 * Market rows: the pair, its last price and 24h change from the ticker ("--" before one came).
 * With markCurrent the current symbol's name is blue. A finger moving on a row is reported as
 * moved, its release or cancel as not moved.
 */
public class MarketListMultiAdapter extends BaseQuickAdapter<CoinPairBean, BaseViewHolder> {
    private final boolean markCurrent;
    private final String currentSymbolId;
    private final ItemClickStatusListener statusListener;

    public MarketListMultiAdapter(Context context, List<CoinPairBean> data, boolean markCurrent, String currentSymbolId, ItemClickStatusListener statusListener) {
        super(R.layout.item_market_list_layout, data);
        // convert reads mContext for every colour lookup, so it is set here before any row is
        // bound.
        this.mContext = context;
        this.markCurrent = markCurrent;
        this.currentSymbolId = currentSymbolId;
        this.statusListener = statusListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinPairBean item) {
        // equals is called on the item's id, so a null currentSymbolId only yields false; with
        // markCurrent off, no row is highlighted.
        boolean current = markCurrent && item.getSymbolId().equals(currentSymbolId);
        helper.setText(R.id.item_coinpair, item.getBaseTokenName() + "/" + item.getQuoteTokenName());
        helper.setTextColor(R.id.item_coinpair, current ? ContextCompat.getColor(mContext, R.color.blue) : SkinColorUtil.getDark(mContext));
        TickerBean ticker = item.getTicker();
        if (ticker == null) {
            helper.setText(R.id.item_price, "--");
            helper.setText(R.id.item_range_ratio, "--");
            helper.setTextColor(R.id.item_range_ratio, SkinColorUtil.getDark50(mContext));
        } else {
            // The change from open as a percentage: close "105" and open "100" give (105 − 100) /
            // 100 × 100 = 5.
            double ratio = NumberUtils.sub(ticker.getC(), ticker.getO()) / Double.parseDouble(ticker.getO()) * 100;
            helper.setText(R.id.item_price, ticker.getC());
            // Only non-negative values get an explicit "+"; negative ones already carry their
            // minus sign, e.g. −3 becomes "-" + roundFormat(−3, 2) + "%".
            helper.setText(R.id.item_range_ratio, (ratio >= 0 ? "+" : "") + NumberUtils.roundFormat(ratio, 2) + "%");
            helper.setTextColor(R.id.item_range_ratio, ContextCompat.getColor(mContext, ratio >= 0 ? R.color.green : R.color.red));
        }
        // Row views are reused, so the listener is replaced on every bind rather than added once.
        helper.getConvertView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    statusListener.onItemStatusListener(true);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    statusListener.onItemStatusListener(false);
                }
                // false leaves the event unconsumed, so the row's click and the list's scrolling
                // still receive it.
                return false;
            }
        });
    }
}
