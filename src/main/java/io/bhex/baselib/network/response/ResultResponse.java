package io.bhex.baselib.network.response;

/**
 * The answer of a request that returns nothing but success or an error.
 */
public class ResultResponse extends BaseResponse {
}
