package io.bhex.sdk.quote.bean;

import java.util.Map;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Rates of every token: to BTC (btc) and to the legal money (legal), whose sign is legalSymbol.
 */
public class RateResponse extends BaseResponse {
    public String legalSymbol;
    public Map<String, String> btc;
    public Map<String, String> legal;
}
