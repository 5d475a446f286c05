/*
 * Serves a repay screen for one loan. It fetches the loan by its order id, the free margin balance
 * of a token and that token's margin config, and passes each to the UI only on success. Both repay
 * calls share a listener from repayListener, which shows a progress dialog around the request and,
 * on success, shows a toast and reloads the loan and the balance. That balance reload reuses the
 * token id saved by the last queryMarginAccountAsset call, so that method has to run before a
 * repayment.
 */
package io.bhex.app.margin.presenter;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.trade.margin.MarginApi;
import io.bhex.sdk.trade.margin.bean.MarginAccountAssetResponse;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;
import io.bhex.sdk.trade.margin.bean.QueryLoanRecordResponse;

/**
 * Loads one loan, the margin balance of its token and the token's repay minimum, and repays the
 * loan. After a repayment the loan and the balance are loaded again.
 */
public class MarginRepayPresenter extends BasePresenter<MarginRepayPresenter.MarginRepayUI> {

    public interface MarginRepayUI extends AppUI {
        void showMarginAvailQty(String avail);

        void updateMarginTokenConfig(MarginTokenConfigResponse.MarginToken marginTokenConfig);

        void showCurrentLoanRecord(QueryLoanRecordResponse.DataBean currentLoanRecord);
    }

    /**
     * Set by queryMarginAccountAsset and null until then; a repayment before that call would
     * reload the balance with null and show "0".
     */
    private String tokenId;

    public void queryLoanRecord(String loanOrderId) {
        MarginApi.RequestLoanRecord(loanOrderId, UISafeKeeper.guard(getUI(), new SimpleResponseListener<QueryLoanRecordResponse>() {
            @Override
            public void onSuccess(QueryLoanRecordResponse response) {
                super.onSuccess(response);
                // Only the first record of the response is shown; an empty or missing array leaves
                // the UI unchanged.
                if (CodeUtils.isSuccess(response, true) && response.getArray() != null && !response.getArray().isEmpty()) {
                    getUI().showCurrentLoanRecord(response.getArray().get(0));
                }
            }
        }));
    }

    /** The free margin balance of the token ("0" when the account holds none). */
    public void queryMarginAccountAsset(final String tokenId) {
        // Stored before the request, so repayListener can later reload the balance of the same
        // token.
        this.tokenId = tokenId;
        // The response holds every margin asset, and the token is picked out here.
        MarginApi.RequestMarginAsset(UISafeKeeper.guard(getUI(), new SimpleResponseListener<MarginAccountAssetResponse>() {
            @Override
            public void onSuccess(MarginAccountAssetResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    // Stays "0" when no entry matches; the loop does not stop at a match, so with
                    // duplicate entries the last one wins.
                    String free = "0";
                    if (response.getArray() != null) {
                        for (MarginAccountAssetResponse.DataBean bean : response.getArray()) {
                            if (bean.getTokenId().equals(tokenId)) {
                                free = bean.getFree();
                            }
                        }
                    }
                    getUI().showMarginAvailQty(free);
                }
            }
        }));
    }

    public void getMarginTokenConfig(final String tokenId) {
        // Although the request already names tokenId, each returned entry is checked again, and
        // every matching entry calls updateMarginTokenConfig.
        MarginApi.getMarginTokenConfig(tokenId, UISafeKeeper.guard(getUI(), new SimpleResponseListener<MarginTokenConfigResponse>() {
            @Override
            public void onSuccess(MarginTokenConfigResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true) && response.getArray() != null) {
                    List<MarginTokenConfigResponse.MarginToken> tokens = response.getArray();
                    for (MarginTokenConfigResponse.MarginToken token : tokens) {
                        if (token.getTokenId().equals(tokenId)) {
                            getUI().updateMarginTokenConfig(token);
                        }
                    }
                }
            }
        }));
    }

    /** Partial repayment: mode 1 pays qty of principal plus the unpaid interest, mode 2 pays qty, interest first. */
    public void queryMarginRepay(int repayModel, String loanOrderId, String qty, String accountId) {
        // The argument order differs from this method's own: the account id comes before the mode
        // and the quantity.
        MarginApi.RequestRepay(loanOrderId, accountId, repayModel, qty, repayListener(loanOrderId));
    }

    /** Full repayment of principal and interest. */
    public void queryMarginRepayAll(String loanOrderId, String accountId) {
        MarginApi.RequestRepayAll(loanOrderId, accountId, repayListener(loanOrderId));
    }

    /**
     * A new listener per call, holding loanOrderId so that a success reloads the loan that was
     * repaid.
     */
    private SimpleResponseListener<BaseResponse> repayListener(final String loanOrderId) {
        return UISafeKeeper.guard(getUI(), new SimpleResponseListener<BaseResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                // Paired with dismissProgressDialog in onFinish, so the dialog closes when the
                // request finishes.
                getUI().showProgressDialog("", "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    ToastUtils.showShort(getString(R.string.string_margin_repay_success));
                    // The loan and balance reloads are started together, and their results may
                    // arrive in either order.
                    queryLoanRecord(loanOrderId);
                    queryMarginAccountAsset(tokenId);
                }
            }
        });
    }
}
