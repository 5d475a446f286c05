/*
 * Two static GET requests for the finance screens: the product list and the user's coin-plus
 * orders. Each one passes GetParams for its Urls entry, the answer class and the listener to the
 * shared HttpUtils, which delivers the parsed answer.
 */
package io.bhex.sdk.finance;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.finance.bean.CoinPlusOrderListResponse;
import io.bhex.sdk.finance.bean.FinanceListResponse;

/**
 * Finance products and the user's coin-plus orders.
 */
public class FinanceApi {

    public static void getFinanceList(SimpleResponseListener<FinanceListResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.FINANCE_LIST), FinanceListResponse.class, listener);
    }

    public static void getCoinPlusOrders(SimpleResponseListener<CoinPlusOrderListResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.COIN_PLUS_ORDERS), CoinPlusOrderListResponse.class, listener);
    }
}
