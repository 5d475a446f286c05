package io.bhex.sdk.account;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.bean.UserInfoBean;

/**
 * Sign-in and the signed-in user's info.
 */
public class LoginApi {

    /** Signs in; the server answers the user and sets the session cookie. */
    public static void login(String account, String password, SimpleResponseListener<UserInfoBean> listener) {
        PostParams params = new PostParams(Urls.LOGIN).addParam("account", account).addParam("password", password);
        HttpUtils.getInstance().request(params, UserInfoBean.class, listener);
    }

    public static void GetUserInfo(SimpleResponseListener<UserInfoBean> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.USER_INFO), UserInfoBean.class, listener);
    }
}
