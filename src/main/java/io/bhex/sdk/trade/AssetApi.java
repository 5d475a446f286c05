/*
 * Each static call builds one request on an endpoint from Urls, adds its params and passes the
 * request, a response class and the caller's listener to the HttpUtils singleton, so results
 * arrive only through that listener. The reads use GetParams through the private get helper, and
 * the two address deletes use PostParams. RequestTokens alone parses the body itself, turning the
 * list under "array" into TokenItems. The class keeps no state, so the calls need no order.
 */
package io.bhex.sdk.trade;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.quote.bean.RateResponse;
import io.bhex.sdk.trade.bean.AddressListResponse;
import io.bhex.sdk.trade.bean.AllAssetResponse;
import io.bhex.sdk.trade.bean.AssetDataResponse;
import io.bhex.sdk.trade.bean.AssetListResponse;
import io.bhex.sdk.trade.bean.CoinplusAssetResponse;
import io.bhex.sdk.trade.bean.FeeBeanResponse;
import io.bhex.sdk.trade.bean.FuturesAssetListResponse;
import io.bhex.sdk.trade.bean.OptionAssetListResponse;
import io.bhex.sdk.trade.bean.TwoVerifyBean;

/**
 * The user's assets: totals, the balances of each account kind, one token's asset and its
 * withdraw quota, the rates they are valued with, and the saved withdraw addresses.
 */
public class AssetApi {

    /**
     * Shared by the plain GET calls: it binds the answer to clazz and reports to listener, with no
     * handling of its own.
     */
    private static <T> void get(GetParams params, Class<T> clazz, SimpleResponseListener<T> listener) {
        HttpUtils.getInstance().request(params, clazz, listener);
    }

    /**
     * RateResponse maps each token to its BTC rate and its legal-money rate.
     */
    public static void RequestRates(SimpleResponseListener<RateResponse> listener) {
        get(new GetParams(Urls.RATES), RateResponse.class, listener);
    }

    public static void RequestAllAsset(SimpleResponseListener<AllAssetResponse> listener) {
        get(new GetParams(Urls.ASSET_ALL), AllAssetResponse.class, listener);
    }

    public static void RequestBalance(SimpleResponseListener<AssetListResponse> listener) {
        get(new GetParams(Urls.ASSET_BALANCES), AssetListResponse.class, listener);
    }

    public static void RequestFuturesAsset(SimpleResponseListener<FuturesAssetListResponse> listener) {
        get(new GetParams(Urls.FUTURES_ASSET), FuturesAssetListResponse.class, listener);
    }

    public static void RequestOptionAsset(SimpleResponseListener<OptionAssetListResponse> listener) {
        get(new GetParams(Urls.OPTION_ASSET), OptionAssetListResponse.class, listener);
    }

    /**
     * Answers with CoinplusItemBean rows, one per product.
     */
    public static void RequestCoinplusAsset(SimpleResponseListener<CoinplusAssetResponse> listener) {
        get(new GetParams(Urls.COINPLUS_ASSET), CoinplusAssetResponse.class, listener);
    }

    /**
     * tokenId goes as a query param. The ArrayBean rows carry accountId, the value
     * RequestQuotaInfo takes beside the same tokenId.
     */
    public static void RequestTokenIdAsset(String tokenId, SimpleResponseListener<AssetDataResponse> listener) {
        get(new GetParams(Urls.ASSET_TOKEN).addParam("tokenId", tokenId), AssetDataResponse.class, listener);
    }

    /**
     * Both params are added as given. FeeBeanResponse returns the fee, the minimum quantity, the
     * remaining quota and whether withdrawal is allowed.
     */
    public static void RequestQuotaInfo(String tokenId, String accountId, SimpleResponseListener<FeeBeanResponse> listener) {
        get(new GetParams(Urls.ASSET_WITHDRAW_QUOTA).addParam("tokenId", tokenId).addParam("accountId", accountId), FeeBeanResponse.class, listener);
    }

    /** The tokens (the answer's "array"), parsed into TokenItems for the listener. */
    public static void RequestTokens(final SimpleResponseListener<List<QuoteTokensBean.TokenItem>> listener) {
        // A generic class literal cannot be written, so raw List.class is cast to the typed Class.
        // The cast is unchecked, and the element type comes later from parserResponse. Every
        // lifecycle callback below forwards unchanged to listener.
        HttpUtils.getInstance().request(new GetParams(Urls.TOKENS), (Class<List<QuoteTokensBean.TokenItem>>) (Class) List.class, new ResponseListener<List<QuoteTokensBean.TokenItem>>() {
            @Override
            public void onBefore() {
                listener.onBefore();
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }

            @Override
            public void onSuccess(List<QuoteTokensBean.TokenItem> response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(Throwable error) {
                listener.onError(error);
            }

            @Override
            public void onAfter() {
                listener.onAfter();
            }

            // Overridden to parse the body here; clazz is not used.
            @Override
            public List<QuoteTokensBean.TokenItem> parserResponse(Handler uiHandler, String body, Class<List<QuoteTokensBean.TokenItem>> clazz) {
                // Reads the body as a JSON object and takes its "array" member; for example,
                // {"array":[{"tokenId":"BTC"}]} gives one TokenItem whose tokenId is BTC and whose
                // coinPairMap is still empty.
                JSONArray array = JSON.parseObject(body).getJSONArray("array");
                // When "array" is missing this returns null rather than an empty list, so the
                // consumer must check for null.
                return array == null ? null : array.toJavaList(QuoteTokensBean.TokenItem.class);
            }
        });
    }

    /** Every withdraw address the user saved. */
    public static void RequestAllAddress(SimpleResponseListener<AddressListResponse> listener) {
        get(new GetParams(Urls.ADDRESS_LIST), AddressListResponse.class, listener);
    }

    /** The addresses saved for one token (and chain type, when not empty). */
    public static void RequestAddressListByToken(String tokenId, String chainType, SimpleResponseListener<AddressListResponse> listener) {
        get(new GetParams(Urls.ADDRESS_LIST).addParam("tokenId", tokenId).addParam("chainType", chainType), AddressListResponse.class, listener);
    }

    /**
     * Deletes without second-step data; addressId is the only POST param.
     */
    public static void RequestDeleteAddress(String addressId, SimpleResponseListener<ResultResponse> listener) {
        HttpUtils.getInstance().request(new PostParams(Urls.ADDRESS_DELETE).addParam("addressId", addressId), ResultResponse.class, listener);
    }

    /** The delete with a second-step verification. */
    public static void RequestDeleteAddress(String addressId, TwoVerifyBean twoVerifyBean, SimpleResponseListener<ResultResponse> listener) {
        // twoVerifyBean must not be null, since its getters are called directly; its orderId and
        // verifyCode go beside addressId.
        PostParams params = new PostParams(Urls.ADDRESS_DELETE).addParam("addressId", addressId)
                .addParam("orderId", twoVerifyBean.getOrderId()).addParam("verifyCode", twoVerifyBean.getVerifyCode());
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }
}
