package io.bhex.sdk.account;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.bean.UserLevelInfoResponse;

/**
 * The signed-in user's account info.
 */
public class AccountInfoApi {

    public static void GetUserLevelInfo(SimpleResponseListener<UserLevelInfoResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.USER_LEVEL_INFO), UserLevelInfoResponse.class, listener);
    }
}
