/*
 * Watches responses for a server code meaning the session is no longer logged in, and reacts by
 * clearing stored user info and cookies, posting an EventLogin on EventBus and passing the server
 * message to an optional listener. The response-side intercept reads the body without consuming
 * it, parses it with fastjson into BaseResponse, and always returns the same Response object. A
 * per-instance timestamp limits these reactions to one per second. The request-side intercept
 * hands requests back unchanged.
 */
package io.bhex.baselib.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import io.bhex.baselib.network.Utils.CookieUtils;
import io.bhex.baselib.network.interceptor.Interceptor;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.BhexSdk;
import io.bhex.sdk.account.EventLogin;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.enums.ERROR_CODE;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;

public class CodeCheckInterceptor implements Interceptor {
    /**
     * Optional; when null the logout steps still run but nobody receives the message.
     */
    private CodeCheckListener mCodeCheckListener;
    /**
     * Millis of the last logout reaction; it starts at 0, so the first NO_LOGIN response always
     * triggers one.
     */
    private long lastTimeOfNoLoginNotify;

    public CodeCheckInterceptor(CodeCheckListener codeCheckListener) {
        mCodeCheckListener = codeCheckListener;
    }

    @Override
    public Response intercept(Response response, okhttp3.Interceptor.Chain chain) throws IOException {
        // Only 2xx, 400 and 500 bodies are inspected; other codes and a null response pass
        // straight through.
        if (response == null || !isSuccess(response.code())) {
            return response;
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return response;
        }
        // Makes the source load the whole body into its buffer; reading from a clone of that
        // buffer leaves the original bytes for whoever reads the body later.
        responseBody.source().request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = responseBody.source().buffer();
        Charset charset = Util.UTF_8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // Falls back to UTF-8 when the content type names no charset.
            charset = contentType.charset(Util.UTF_8);
        }
        String body = buffer.clone().readString(charset);

        BaseResponse baseResponse = null;
        // A body that is not JSON makes fastjson throw; the trace is printed and the response
        // returned untouched.
        try {
            baseResponse = JSON.parseObject(body, BaseResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baseResponse == null) {
            return response;
        }

        String code = baseResponse.getCode();
        if (TextUtils.isEmpty(code)) {
            return response;
        }

        if (code.equals(ERROR_CODE.NO_LOGIN.getCode())) {
            // Throttle: after a reaction at t=5000 ms, a second NO_LOGIN at 5400 is ignored (400
            // is not above 1000), while one at 6100 runs again.
            if (System.currentTimeMillis() - lastTimeOfNoLoginNotify > 1000) {
                // User info is cleared before cookies and before the event is posted, so
                // EventLogin subscribers see a logged-out state.
                UserManager.getInstance().clearUserInfo();
                CookieUtils.getInstance().clearCookies(BhexSdk.getContext());
                EventBus.getDefault().post(new EventLogin());
                if (mCodeCheckListener != null) {
                    String errMsg = baseResponse.getMsg();
                    mCodeCheckListener.noLoginNotify(errMsg);
                }
                // Stamped after the listener returns, so the one-second window starts once all
                // steps have run.
                this.lastTimeOfNoLoginNotify = System.currentTimeMillis();
            }
        }

        return response;
    }

    @Override
    public Request intercept(Request origin, okhttp3.Interceptor.Chain chain) {
        return origin;
    }


    /**
     * Same acceptance set as HttpUtils.isSuccess: 200 to 299 plus 400 and 500.
     */
    private boolean isSuccess(int code) {
        if ((code >= 200 && code < 300) || code == 400 || code == 500) {
            return true;
        }

        return false;
    }

    /**
     * Receives the server's no-login message, called directly on the thread that runs the
     * interceptor.
     */
    public interface CodeCheckListener {
        void noLoginNotify(String errorMsg);
    }
}
