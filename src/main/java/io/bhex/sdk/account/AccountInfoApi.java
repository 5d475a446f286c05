package io.bhex.sdk.account;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.bean.SubAccountListResponse;
import io.bhex.sdk.account.bean.UserLevelInfoResponse;
import io.bhex.sdk.trade.bean.CanTransferAssetResponse;

/**
 * The signed-in user's account info.
 */
public class AccountInfoApi {

    public static void GetUserLevelInfo(SimpleResponseListener<UserLevelInfoResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.USER_LEVEL_INFO), UserLevelInfoResponse.class, listener);
    }

    /** The user's accounts (wallet, option, futures, margin; index 0 is the main one of a kind). */
    public static void getAccountList(SimpleResponseListener<SubAccountListResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.ACCOUNT_LIST), SubAccountListResponse.class, listener);
    }

    /** How much of the token the account of this type and index can transfer out. */
    public static void RequestCanTransferAsset(String tokenId, int accountType, int accountIndex, SimpleResponseListener<CanTransferAssetResponse> listener) {
        GetParams params = new GetParams(Urls.ASSET_TRANSFERABLE).addParam("tokenId", tokenId)
                .addParam("accountType", accountType).addParam("accountIndex", accountIndex);
        HttpUtils.getInstance().request(params, CanTransferAssetResponse.class, listener);
    }

    /** Moves qty of the token from one of the user's accounts to another. */
    public static void subAccountTransfer(String tokenId, String qty, int fromType, int fromIndex, int toType, int toIndex, SimpleResponseListener<ResultResponse> listener) {
        PostParams params = new PostParams(Urls.ASSET_TRANSFER).addParam("tokenId", tokenId).addParam("quantity", qty)
                .addParam("fromType", fromType).addParam("fromIndex", fromIndex).addParam("toType", toType).addParam("toIndex", toIndex);
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }
}
