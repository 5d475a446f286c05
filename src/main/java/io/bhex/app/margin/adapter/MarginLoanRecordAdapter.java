/*
 * Binds each margin loan record to one row of item_margin_loan_record_layout. BaseQuickAdapter
 * calls convert once per row with that row's DataBean, and convert fills the five text views: the
 * token id, the creation time and three amounts.
 */
package io.bhex.app.margin.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.sdk.trade.margin.bean.QueryLoanRecordResponse;

/**
 * One loan per row: token, date, amount, unpaid principal and unpaid interest.
 */
public class MarginLoanRecordAdapter extends BaseQuickAdapter<QueryLoanRecordResponse.DataBean, BaseViewHolder> {
    public MarginLoanRecordAdapter(Context context, @Nullable List<QueryLoanRecordResponse.DataBean> data) {
        super(R.layout.item_margin_loan_record_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, QueryLoanRecordResponse.DataBean item) {
        holder.setText(R.id.item_loan_token, item.getTokenId());
        // This pattern puts the time of day before the date.
        holder.setText(R.id.item_loan_date, DateUtils.getSimpleTimeFormat(item.getCreatedAt(), "HH:mm:ss yyyy/MM/dd"));
        // All three amounts are formatted to 8 decimal places through NumberUtils.roundFormatUp.
        holder.setText(R.id.item_loan_amount, NumberUtils.roundFormatUp(item.getLoanAmount(), 8));
        holder.setText(R.id.item_loan_unpaid, NumberUtils.roundFormatUp(item.getUnpaidAmount(), 8));
        holder.setText(R.id.item_loan_interest_unpaid, NumberUtils.roundFormatUp(item.getInterestUnpaid(), 8));
    }
}
