/*
 * Server answer of the app config, with its function switches nested in FunctionsBean.
 */
package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The broker's app config: which optional functions are on.
 */
public class ConfigBean extends BaseResponse {
    private FunctionsBean functions;

    public FunctionsBean getFunctions() { return functions; }
    public void setFunctions(FunctionsBean functions) { this.functions = functions; }

    /**
     * Inherits future, margin, option and bonus, so callers read all five switches from one
     * object.
     */
    public static class FunctionsBean extends BasicFunctionsConfig {
        private boolean userLevel;

        public boolean isUserLevel() { return userLevel; }
        public void setUserLevel(boolean userLevel) { this.userLevel = userLevel; }
    }
}
