package io.bhex.sdk.quote.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Quote tokens and symbols of the margin market.
 */
public class NewCoinPairListBean extends BaseResponse {
    public List<QuoteTokensBean.TokenItem> marginQuoteToken;
    public List<CoinPairBean> marginSymbol;
}
