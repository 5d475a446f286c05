package io.bhex.app.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.BasicFunctionsConfig;
import io.bhex.sdk.config.bean.ConfigBean;

/**
 * The function switches of the server's config, saved so that screens built later (and after a
 * restart) read the last ones known; all functions are on until the first answer.
 */
public class BasicFunctionsUtil {
    private static final String KEY = "basic_functions_config";

    public static BasicFunctionsConfig getBasicFunctionsConfig() {
        String json = SPEx.get(KEY, "");
        return TextUtils.isEmpty(json) ? new BasicFunctionsConfig() : JSON.parseObject(json, BasicFunctionsConfig.class);
    }

    public static void requestConfig() {
        ConfigApi.getConfig(new SimpleResponseListener<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean response) {
                if (CodeUtils.isSuccess(response) && response.getFunctions() != null) {
                    SPEx.set(KEY, JSON.toJSONString(response.getFunctions()));
                }
            }
        });
    }
}
