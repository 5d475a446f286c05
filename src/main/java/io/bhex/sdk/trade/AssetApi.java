package io.bhex.sdk.trade;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.quote.bean.RateResponse;
import io.bhex.sdk.trade.bean.AllAssetResponse;
import io.bhex.sdk.trade.bean.AssetDataResponse;
import io.bhex.sdk.trade.bean.AssetListResponse;
import io.bhex.sdk.trade.bean.CoinplusAssetResponse;
import io.bhex.sdk.trade.bean.FeeBeanResponse;
import io.bhex.sdk.trade.bean.FuturesAssetListResponse;
import io.bhex.sdk.trade.bean.OptionAssetListResponse;

/**
 * The user's assets: totals, the balances of each account kind, one token's asset and its
 * withdraw quota, and the rates they are valued with.
 */
public class AssetApi {

    private static <T> void get(GetParams params, Class<T> clazz, SimpleResponseListener<T> listener) {
        HttpUtils.getInstance().request(params, clazz, listener);
    }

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

    public static void RequestCoinplusAsset(SimpleResponseListener<CoinplusAssetResponse> listener) {
        get(new GetParams(Urls.COINPLUS_ASSET), CoinplusAssetResponse.class, listener);
    }

    public static void RequestTokenIdAsset(String tokenId, SimpleResponseListener<AssetDataResponse> listener) {
        get(new GetParams(Urls.ASSET_TOKEN).addParam("tokenId", tokenId), AssetDataResponse.class, listener);
    }

    public static void RequestQuotaInfo(String tokenId, String accountId, SimpleResponseListener<FeeBeanResponse> listener) {
        get(new GetParams(Urls.ASSET_WITHDRAW_QUOTA).addParam("tokenId", tokenId).addParam("accountId", accountId), FeeBeanResponse.class, listener);
    }
}
