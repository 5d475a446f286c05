/*
 * Repays a single margin loan that arrives as the "loanRecord" intent extra. On resume and on
 * pull-to-refresh the presenter is asked for the latest loan record, the available asset and the
 * token's repay config. Its callbacks store these in mLoanRecord, availableAsset and
 * configDataBean and redraw the screen. updateLoanInfo derives totalRemainValue, the unpaid
 * principal plus unpaid interest, which the amount preview, the "all" button and the repay checks
 * all compare against. The repay button validates the typed amount for the current mode. It then
 * sends a partial repayment, or a repay-all request when mode 2 is chosen and the amount covers
 * the whole remainder.
 */
package io.bhex.app.margin.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvevio.util.NumberUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.margin.presenter.MarginRepayPresenter;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.PointLengthFilter;
import io.bhex.app.view.ShadowDrawable;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;
import io.bhex.sdk.trade.margin.bean.QueryLoanRecordResponse;

public class MarginRepayActivity extends BaseActivity<MarginRepayPresenter, MarginRepayPresenter.MarginRepayUI>
                    implements MarginRepayPresenter.MarginRepayUI , View.OnClickListener,
                    CompoundButton.OnCheckedChangeListener {

    private SmartRefreshLayout swipeRefresh;
    private TopBar topBar;
    private EditText token_repay_amount_et;
    private String currentToken;
    private QueryLoanRecordResponse.DataBean mLoanRecord;
    private PointLengthFilter pointFilter;
    private TextView real_repay_amount;
    /**
     * Unpaid principal plus unpaid interest, both formatted to 8 decimals; e.g. 10 unpaid and 0.5
     * interest give 10.5. Recomputed whenever the loan record is redrawn.
     */
    private String totalRemainValue;
    /**
     * Raw available balance from the presenter, kept unrounded for comparisons; it stays null
     * until the first asset callback.
     */
    private String availableAsset;
    /**
     * Repay config for the token; while it is null the repay button does nothing.
     */
    private MarginTokenConfigResponse.MarginToken configDataBean;

    //1:本息归还  2：全额归还
    private int repayModel = 1;

    @Override
    protected MarginRepayPresenter createPresenter() {
        return new MarginRepayPresenter();
    }

    @Override
    protected void initView() {
        super.initView();

        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        pointFilter = new PointLengthFilter();
        ShadowDrawable.setShadow(viewFinder.find(R.id.repay_amount_rela));
        topBar = viewFinder.find(R.id.topBar);
        topBar.getDivider().setVisibility(View.GONE);
        token_repay_amount_et = viewFinder.find(R.id.token_repay_amount_et);
        real_repay_amount = viewFinder.find(R.id.real_repay_amount);

        // Eight decimals, matching the 8-decimal formatting used for every amount on this screen.
        pointFilter.setDecimalLength(8);
        token_repay_amount_et.setFilters(new InputFilter[]{pointFilter});
        Intent intent = getIntent();
        if (intent != null) {
            mLoanRecord = (QueryLoanRecordResponse.DataBean)intent.getSerializableExtra("loanRecord");
        }
        // Set directly because checking the button may not reach onCheckedChanged here; this keeps
        // the mode in step with the checked capital button.
        repayModel = 1;
        RadioButton capitalButton = viewFinder.find(R.id.repay_type_capital);
        capitalButton.setChecked(true);
        updateLoanInfo();
    }

    private void updateLoanInfo() {
        if (mLoanRecord != null) {
            currentToken = mLoanRecord.getTokenId();
            String loanAmountStr = io.bhex.app.utils.NumberUtils.roundFormatUp(mLoanRecord.getLoanAmount(), 8);
            String remainToRepayStr = io.bhex.app.utils.NumberUtils.roundFormatUp(mLoanRecord.getUnpaidAmount(), 8);
            String remainInterestStr = io.bhex.app.utils.NumberUtils.roundFormatUp(mLoanRecord.getInterestUnpaid(), 8);
             // Built from the already formatted parts, so the total matches the two figures shown
             // on screen.
             totalRemainValue = io.bhex.app.utils.NumberUtils.add2(remainInterestStr, remainToRepayStr);

            String totalInterestStr = io.bhex.app.utils.NumberUtils.roundFormatUp(
                    io.bhex.app.utils.NumberUtils.add(mLoanRecord.getInterestUnpaid(), mLoanRecord.getInterestPaid()),
                    8);
            viewFinder.textView(R.id.margin_loan_amount_value).setText(loanAmountStr + currentToken);
            viewFinder.textView(R.id.tv_remain_to_repay_value).setText(remainToRepayStr + currentToken);
            viewFinder.textView(R.id.remain_interest_value).setText(remainInterestStr + currentToken);
            viewFinder.textView(R.id.tv_total_remain_to_repay_value).setText(io.bhex.app.utils.NumberUtils.roundFormatUp(totalRemainValue, 8) + currentToken);
            viewFinder.textView(R.id.tv_margin_total_interest_value).setText(totalInterestStr + currentToken);
            viewFinder.textView(R.id.margin_loan_date_value).setText(DateUtils.getSimpleTimeFormat(mLoanRecord.getCreatedAt(), "HH:mm:ss yyyy/MM/dd"));
            viewFinder.textView(R.id.token_repay_amount_unit).setText(currentToken);
            viewFinder.textView(R.id.tv_token).setText(currentToken);

            // The rate is treated as per second: times 86400 for a day, then times 100 for a
            // percent. E.g. 0.0000000025 gives 0.000216, shown as 0.0216%. parseDouble throws if
            // the rate is null or not numeric.
            String rateValue = NumberUtils.roundFormatUp(
                    Double.parseDouble(mLoanRecord.getInterestRate1()) * 24 * 3600, 6);
            rateValue = NumberUtils.mul(rateValue,"100") + "";
            rateValue = rateValue + "%";
            viewFinder.textView(R.id.tv_daily_interest_value).setText(rateValue);

            viewFinder.textView(R.id.margin_interest_start_value).setText(DateUtils.getSimpleTimeFormat(mLoanRecord.getInterestStart(), "HH:mm:ss yyyy/MM/dd"));

            // Redrawn last, because the preview depends on the totalRemainValue just computed.
            updateRealRepayAmount();
        }
    }
    @Override
    protected void addEvent() {
        super.addEvent();

        swipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mLoanRecord != null) {
                    getPresenter().queryLoanRecord(mLoanRecord.getLoanOrderId());
                }
                // These use currentToken, which is null if no loan record has been loaded yet.
                getPresenter().queryMarginAccountAsset(currentToken);
                getPresenter().getMarginTokenConfig(currentToken);
                refreshLayout.finishRefresh(1000);
            }
        });

        token_repay_amount_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the preview follows each keystroke.
                updateRealRepayAmount();
            }
        });

        viewFinder.find(R.id.btn_repay).setOnClickListener(this);
        viewFinder.find(R.id.asset_all).setOnClickListener(this);
        viewFinder.find(R.id.real_repay_amount_title).setOnClickListener(this);
        viewFinder.find(R.id.tv_remain_interest_title).setOnClickListener(this);

        ((RadioButton)viewFinder.find(R.id.repay_type_capital)).setOnCheckedChangeListener(this);
        ((RadioButton)viewFinder.find(R.id.repay_type_total)).setOnCheckedChangeListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_margin_repay;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLoanRecord != null) {
            getPresenter().queryLoanRecord(mLoanRecord.getLoanOrderId());
        }

        getPresenter().queryMarginAccountAsset(currentToken);
        getPresenter().getMarginTokenConfig(currentToken);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_repay: {
                if (mLoanRecord == null) {
                    ToastUtils.showLong(getString(R.string.string_please_select_margin_record));
                    return;
                }

                // Nothing is shown when the config is missing; the press is ignored until
                // updateMarginTokenConfig supplies it.
                if(configDataBean == null)
                    return;

                String marginQty = token_repay_amount_et.getText().toString();
                if (TextUtils.isEmpty(marginQty)) {
                    ToastUtils.showLong(getString(R.string.string_margin_repay_amount_need));
                    return;
                }

                // Mode 1 always takes the partial path, and so does mode 2 when the amount is
                // below the total remainder; only mode 2 with an amount at or above the total goes
                // to repay-all.
                if (repayModel == 1 || NumberUtils.sub(marginQty, totalRemainValue + "") < 0) {
                    String totalQty = marginQty;
                    if (repayModel == 1) {
                        // In mode 1 the typed amount is principal, so the unpaid interest is added
                        // before checking the balance; e.g. 4 typed with 0.5 interest needs 4.5
                        // available.
                        totalQty = NumberUtils.add2(marginQty, mLoanRecord.getInterestUnpaid());
                    }


                    if (NumberUtils.sub(availableAsset, totalQty) < 0) {
                        ToastUtils.showLong(getString(R.string.string_margin_asset_not_enough, currentToken));
                        return;
                    }

                    if (repayModel == 1) {
                        String minRepayQuantity = configDataBean.getRepayMinQuantity();
                        // The minimum is the config's repay minimum, lowered to the unpaid
                        // principal when less remains; e.g. a minimum of 1 with 0.4 unpaid accepts
                        // 0.4.
                        if (NumberUtils.sub(mLoanRecord.getUnpaidAmount(), configDataBean.getRepayMinQuantity()) < 0) {
                            minRepayQuantity = mLoanRecord.getUnpaidAmount();
                        }

                        if (io.bhex.baselib.utils.NumberUtils.sub(marginQty, minRepayQuantity) < 0) {
                            ToastUtils.showLong(MarginRepayActivity.this, getString(R.string.string_margin_repay_qty_not_be_less_tips, minRepayQuantity, currentToken));
                            return;
                        }
                    } else {

                        String minRepayQuantity = configDataBean.getRepayMinQuantity();
                        // The minimum is lowered to the total remainder when that is smaller than
                        // the config's minimum.
                        if (NumberUtils.sub(totalRemainValue + "", configDataBean.getRepayMinQuantity()) < 0) {
                            minRepayQuantity = totalRemainValue + "";
                        } else if (NumberUtils.mul(minRepayQuantity, mLoanRecord.getInterestUnpaid()) < 0) {
                            minRepayQuantity = mLoanRecord.getInterestUnpaid();
                        }


                        if (io.bhex.baselib.utils.NumberUtils.sub(marginQty, minRepayQuantity) < 0) {
                            ToastUtils.showLong(MarginRepayActivity.this, getString(R.string.string_margin_repay_qty_not_be_less_tips, minRepayQuantity, currentToken));
                            return;
                        }
                    }

                    // repayModel is passed through, so the server receives the same mode that the
                    // checks above used.
                    getPresenter().queryMarginRepay(repayModel, mLoanRecord.getLoanOrderId(), marginQty, mLoanRecord.getAccountId());
                } else {
                    //全额归还
                    if (TextUtils.isEmpty(availableAsset)) {
                        ToastUtils.showLong(getString(R.string.string_margin_asset_not_enough, currentToken));
                        return;
                    }
                    if (NumberUtil.sub(availableAsset, totalRemainValue + "") < 0) {
                        ToastUtils.showLong(getString(R.string.string_margin_asset_not_enough, currentToken));
                        return;
                    }

                    getPresenter().queryMarginRepayAll(mLoanRecord.getLoanOrderId(), mLoanRecord.getAccountId());
                }
            }
            break;
            case R.id.asset_all: {
                if (!TextUtils.isEmpty(availableAsset)) {

                    // True only when the balance strictly exceeds the total remainder; an equal
                    // balance takes the else branches.
                    boolean isAll = NumberUtil.sub(totalRemainValue + "", availableAsset) < 0;

                    String valueToSet = "";
                    if (isAll) {
                        if (repayModel == 1) {
                            // Mode 1 fills only the unpaid principal, because the interest is
                            // added on top when the repayment is checked and previewed.
                            valueToSet = io.bhex.app.utils.NumberUtils.roundFormatUp(mLoanRecord.getUnpaidAmount(), 8);
                        } else {
                            valueToSet = io.bhex.app.utils.NumberUtils.roundFormatUp(totalRemainValue + "", 8);
                        }
                    } else if (repayModel == 1) {
                        // Mode 1 leaves room for the unpaid interest; e.g. 5 available and 0.5
                        // interest fill 4.5. If the interest uses up the whole balance the field
                        // is cleared.
                        double availableAfterInterest = NumberUtils.sub(availableAsset, mLoanRecord.getInterestUnpaid());
                        valueToSet = availableAfterInterest > 0 ?
                                NumberUtils.roundFormatDown(availableAfterInterest, 8) : "";
                    } else {
                        // Rounded down so the filled amount never exceeds the balance.
                        valueToSet = io.bhex.app.utils.NumberUtils.roundFormatDown(availableAsset, 8);
                    }

                    token_repay_amount_et.setText(valueToSet);
                } else {
                    // With no balance known yet, the field is cleared.
                    token_repay_amount_et.setText("");
                }
            }
            break;

            case R.id.real_repay_amount_title: {
                DialogUtils.showDialogOneBtn_new(this, getString(R.string.string_real_repay_tip_title),
                        getString(R.string.string_real_repay_tip),
                        getString(R.string.string_i_know),
                        true, null);
            }
            break;

            case R.id.tv_remain_interest_title: {
                DialogUtils.showDialogOneBtn_new(this, getString(R.string.string_remain_interest_tip_title),
                        getString(R.string.string_remain_interest_tip),
                        getString(R.string.string_i_know),
                        true, null);
            }
            break;
        }
    }

    @Override
    public void showMarginAvailQty(String avail) {
        availableAsset = avail;
        // Only the displayed copy is rounded down; the stored value stays exact.
        avail = io.bhex.app.utils.NumberUtils.roundFormatDown(avail, 8);

        viewFinder.textView(R.id.asset_available).setText(getString(R.string.string_available) + " " + avail + currentToken);
    }


    @Override
    public void updateMarginTokenConfig(MarginTokenConfigResponse.MarginToken marginTokenConfig) {
        configDataBean = marginTokenConfig;
        // A null config leaves the old hint but blocks the repay button.
        if (configDataBean != null) {
            token_repay_amount_et.setHint(getString(R.string.string_min_repay_hint, configDataBean.getRepayMinQuantity()));
        }
    }

    @Override
    public void showCurrentLoanRecord(QueryLoanRecordResponse.DataBean currentLoanRecord) {
        mLoanRecord = currentLoanRecord;
        // Redrawing also recomputes totalRemainValue and the preview from the fresh record.
        updateLoanInfo();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each switch fires for the button being unchecked too; only the newly checked one changes
        // the mode.
        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.repay_type_capital: {
                    repayModel = 1;
                    updateRealRepayAmount();
                }

                break;

                case R.id.repay_type_total: {
                    repayModel = 2;
                    updateRealRepayAmount();
                }
                break;
            }
        }
    }

    private void updateRealRepayAmount() {
        String tokenRepayAmount = token_repay_amount_et.getText().toString();


        // The placeholder is shown while the field is empty.
        String realRepayAmout = getString(R.string.string_placeholder);

        if (!TextUtils.isEmpty(tokenRepayAmount)) {
            if (repayModel == 1) {
                // Mode 1 previews the amount plus unpaid interest; mode 2 previews the typed
                // amount as it is.
                realRepayAmout = io.bhex.app.utils.NumberUtils.add2(tokenRepayAmount, mLoanRecord.getInterestUnpaid());
            } else {
                realRepayAmout = tokenRepayAmount;
            }

            realRepayAmout = io.bhex.app.utils.NumberUtils.roundFormatUp(realRepayAmout, 8);

            // The preview is capped at the total remainder; e.g. 10 typed with 0.5 interest
            // against a total of 10.3 shows 10.3.
            if (NumberUtils.sub(realRepayAmout, totalRemainValue + "") > 0) {
                realRepayAmout = totalRemainValue + "";
            }
        }

        // The prefix is an approximately-equal sign, used because the figure is rounded.
        real_repay_amount.setText("\u2248" + realRepayAmout + currentToken);
    }
}
