package io.bhex.sdk.trade.margin;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.trade.margin.bean.MarginAccountAssetResponse;
import io.bhex.sdk.trade.margin.bean.MarginAllPositionResponse;
import io.bhex.sdk.trade.margin.bean.MarginAvailWithdrawResponse;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;
import io.bhex.sdk.trade.margin.bean.QueryLoanRecordResponse;

/**
 * The margin account.
 */
public class MarginApi {

    public static void RequestMarginAsset(SimpleResponseListener<MarginAccountAssetResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.MARGIN_ASSET), MarginAccountAssetResponse.class, listener);
    }

    public static void RequestMarginAllPosition(SimpleResponseListener<MarginAllPositionResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.MARGIN_ALL_POSITION), MarginAllPositionResponse.class, listener);
    }

    /** The margin tokens' config: of one token, or of all with an empty tokenId. */
    public static void getMarginTokenConfig(String tokenId, SimpleResponseListener<MarginTokenConfigResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.MARGIN_TOKEN_CONFIG).addParam("tokenId", tokenId), MarginTokenConfigResponse.class, listener);
    }

    /** How much of the token can leave the margin account. */
    public static void RequestMarginAvailWithdraw(String tokenId, SimpleResponseListener<MarginAvailWithdrawResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.MARGIN_AVAIL_WITHDRAW).addParam("tokenId", tokenId), MarginAvailWithdrawResponse.class, listener);
    }

    /** Up to limit of the user's loans, newest first, after the loan fromId ("": from the newest); a null or empty tokenId: every token. */
    public static void RequestLoanRecords(String tokenId, String fromId, int limit, SimpleResponseListener<QueryLoanRecordResponse> listener) {
        GetParams params = new GetParams(Urls.MARGIN_LOAN_ORDERS).addParam("tokenId", tokenId == null ? "" : tokenId)
                .addParam("fromId", fromId).addParam("limit", limit);
        HttpUtils.getInstance().request(params, QueryLoanRecordResponse.class, listener);
    }

    /** One loan (the answer's array holds it alone). */
    public static void RequestLoanRecord(String loanOrderId, SimpleResponseListener<QueryLoanRecordResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.MARGIN_LOAN_ORDERS).addParam("loanOrderId", loanOrderId), QueryLoanRecordResponse.class, listener);
    }

    /** Repays part of a loan: repayType 1 pays amount of principal plus the unpaid interest, 2 pays amount, interest first. */
    public static void RequestRepay(String loanOrderId, String accountId, int repayType, String amount, SimpleResponseListener<BaseResponse> listener) {
        PostParams params = new PostParams(Urls.MARGIN_REPAY).addParam("loanOrderId", loanOrderId).addParam("accountId", accountId)
                .addParam("repayType", repayType).addParam("amount", amount);
        HttpUtils.getInstance().request(params, BaseResponse.class, listener);
    }

    /** Repays the whole loan, principal and interest. */
    public static void RequestRepayAll(String loanOrderId, String accountId, SimpleResponseListener<BaseResponse> listener) {
        PostParams params = new PostParams(Urls.MARGIN_REPAY_ALL).addParam("loanOrderId", loanOrderId).addParam("accountId", accountId);
        HttpUtils.getInstance().request(params, BaseResponse.class, listener);
    }
}
