package io.bhex.baselib.network.Utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.bean.enums.ERROR_CODE;

/**
 * Reads a parsed answer: success is an answer without an error code.
 */
public class CodeUtils {

    public static boolean isSuccess(BaseResponse response) {
        return response != null && TextUtils.isEmpty(response.getCode());
    }

    /** As isSuccess; when not, toasts the server's message if showToast. */
    public static boolean isSuccess(BaseResponse response, boolean showToast) {
        boolean success = isSuccess(response);
        if (!success && showToast && response != null) {
            ToastUtils.showShort(response.getMsg());
        }
        return success;
    }

    /** As isSuccess; a NO_LOGIN answer also opens the sign-in screen for the caller. */
    public static boolean isSuccessAutoLogin(Context context, BaseResponse response, boolean showToast, String callerTag) {
        if (isSuccess(response, showToast)) {
            return true;
        }
        if (response != null && ERROR_CODE.NO_LOGIN.getCode().equals(response.getCode()) && context instanceof Activity) {
            UserInfo.isLogin((Activity) context, callerTag);
        }
        return false;
    }
}
