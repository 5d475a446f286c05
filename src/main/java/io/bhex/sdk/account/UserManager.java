/*
 * Persists the signed-in user as a fastjson string under one preferences key, and getUserInfo
 * reparses it on every call. Clearing writes an empty string, which getUserInfo reads as signed
 * out and answers null.
 */
package io.bhex.sdk.account;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import io.bhex.baselib.core.SPEx;
import io.bhex.sdk.account.bean.UserInfoBean;

/**
 * Keeps the signed-in user (as JSON in the app's preferences).
 */
public class UserManager {
    private static final String KEY = "user_info";
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    public void saveUserInfo(UserInfoBean userInfo) {
        SPEx.set(KEY, JSON.toJSONString(userInfo));
    }

    public UserInfoBean getUserInfo() {
        // A missing key defaults to empty and is treated the same as a cleared one.
        String json = SPEx.get(KEY, "");
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserInfoBean.class);
    }

    public void clearUserInfo() {
        SPEx.set(KEY, "");
    }
}
