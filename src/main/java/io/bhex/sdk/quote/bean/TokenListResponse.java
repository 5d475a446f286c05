package io.bhex.sdk.quote.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The broker's tokens (the wallet trades them all) and the tokens the futures and option accounts
 * hold.
 */
public class TokenListResponse extends BaseResponse {
    public List<QuoteTokensBean.TokenItem> tokens;
    public List<String> futuresCoinToken;
    public List<String> optionCoinToken;
}
