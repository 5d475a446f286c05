/*
 * One static GET request for the user's point-card balances, handed to the shared HttpUtils.
 * HttpUtils returns the parsed PointCardBalanceListResponse through the listener.
 */
package io.bhex.sdk.point;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.point.bean.PointCardBalanceListResponse;

/**
 * The signed-in user's point cards.
 */
public class PointCardApi {

    public static void requestPointCardBalanceList(SimpleResponseListener<PointCardBalanceListResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.POINT_CARD_BALANCE_LIST), PointCardBalanceListResponse.class, listener);
    }
}
