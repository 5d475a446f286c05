package io.bhex.sdk.account;

import android.app.Activity;
import android.content.Intent;

/**
 * Whether a user is signed in.
 */
public class UserInfo {
    /** The sign-in screen; named here so the SDK does not depend on the app's classes. */
    private static final String LOGIN_ACTIVITY = "io.bhex.app.account.ui.LoginActivity";

    public static boolean isLogin() {
        return UserManager.getInstance().getUserInfo() != null;
    }

    /** When signed out, opens the sign-in screen for the caller and answers false. */
    public static boolean isLogin(Activity activity, String callerTag) {
        if (isLogin()) {
            return true;
        }
        activity.startActivity(new Intent().setClassName(activity, LOGIN_ACTIVITY));
        return false;
    }
}
