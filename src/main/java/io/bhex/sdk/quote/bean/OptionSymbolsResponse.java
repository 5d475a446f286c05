package io.bhex.sdk.quote.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The option symbols and the tokens still in their explore stage.
 */
public class OptionSymbolsResponse extends BaseResponse {
    public List<CoinPairBean> array;
    public List<String> exploreToken;
}
