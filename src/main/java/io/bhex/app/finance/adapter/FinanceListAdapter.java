/*
 * Binds each FinanceBean to a finance list row for BaseQuickAdapter. convert sets the product
 * name, picks one of three styles from the status code, then fills the rate, the remaining amount
 * and the token-labelled amount title. The row's itemView is registered as a clickable child, so
 * the host screen's item-child listener receives taps. The adapter is shared by
 * FinanceListActivity and FinanceListFragment.
 */
package io.bhex.app.finance.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.finance.bean.FinanceBean;

import java.util.List;

public class FinanceListAdapter extends BaseQuickAdapter<FinanceBean, BaseViewHolder> {
    /**
     * The row layout is fixed here; convert reads colors and strings through the base class's
     * mContext.
     */
    public FinanceListAdapter(Context context, @Nullable List<FinanceBean> data) {
        super(R.layout.item_finance_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FinanceBean item) {
        holder.setText(R.id.finance_title, item.getProductName());
        int status = item.getStatus();
        // Status 0 shows the red on-sale label with an orange rate. Statuses 3 and 4 grey out the
        // whole row with the sold-out-today label. Any other status has dark texts and no label.
        if (status == 0) {
            holder.setTextColor(R.id.finance_title, SkinColorUtil.getDark(mContext));
            holder.setTextColor(R.id.finance_rate_of_return, mContext.getResources().getColor(R.color.orange));
            holder.setTextColor(R.id.finance_amount, SkinColorUtil.getDark(mContext));
            holder.setBackgroundRes(R.id.finance_label, R.drawable.bg_corner_rect_red);
            holder.setTextColor(R.id.finance_label, mContext.getResources().getColor(R.color.red));
            holder.setText(R.id.finance_label, mContext.getResources().getString(R.string.string_finance_status_go_on_sale));
            holder.setVisible(R.id.finance_label, true);
        } else if(status == 3 || status == 4){
            holder.setTextColor(R.id.finance_title, SkinColorUtil.getDark50(mContext));
            holder.setTextColor(R.id.finance_rate_of_return, SkinColorUtil.getDark50(mContext));
            holder.setTextColor(R.id.finance_amount, SkinColorUtil.getDark50(mContext));
            holder.setBackgroundRes(R.id.finance_label, R.drawable.bg_corner_rect_grey);
            holder.setTextColor(R.id.finance_label, SkinColorUtil.getDark50(mContext));
            holder.setText(R.id.finance_label, mContext.getResources().getString(R.string.string_finance_status_sold_out_today));
            holder.setVisible(R.id.finance_label, true);
        } else {
            // Each branch sets all three text colors and the label visibility, because a recycled
            // holder keeps the last row's styling; hiding the label here stops an on-sale or
            // sold-out label from showing on a later row.
            holder.setTextColor(R.id.finance_title, SkinColorUtil.getDark(mContext));
            holder.setTextColor(R.id.finance_rate_of_return, SkinColorUtil.getDark(mContext));
            holder.setTextColor(R.id.finance_amount, SkinColorUtil.getDark(mContext));
            holder.setVisible(R.id.finance_label, false);
        }
        // The rate is multiplied by 100 with NumberUtils.mul and passed to roundFormatDown with 2
        // places before the percent sign is added; a rate of "0.0512" becomes 5.12 and shows as
        // "5.12%".
        holder.setText(R.id.finance_rate_of_return, String.format("%s%s", NumberUtils.roundFormatDown(NumberUtils.mul(item.getSevenYearRate(), "100"), 2), "%"));
        // The number of decimals is derived from the product's trade scale through calNumerCount,
        // so the daily remaining limit is shown at the token's precision.
        holder.setText(R.id.finance_amount, NumberUtils.roundFormatDown(item.getDailyLastLimit(), NumberUtils.calNumerCount(mContext, item.getTradeScale())));
        holder.setText(R.id.finance_amount_title, String.format("%s(%s)", mContext.getResources().getString(R.string.string_finance_surplus_amount), item.getToken()));
        // Registering itemView as a child click target is what lets the host's
        // OnItemChildClickListener open the detail page for this position.
        holder.addOnClickListener(R.id.itemView);
    }
}
