/*
 * Sets up the app process at start. It initializes the SDK with the API domain, then adds one
 * shared login-check interceptor to the HTTP client that shows its message as a short toast. After
 * that it pins SSL for the backup domain list, loads the share config and starts the token
 * request.
 */
package io.bhex.app;

import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.baselib.core.CApplication;
import io.bhex.baselib.network.CodeCheckInterceptor;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.BhexSdk;
import io.bhex.sdk.config.domain.BackupDomainManager;
import io.bhex.sdk.data_manager.SymbolDataManager;

public class BHexApplication extends CApplication {
    /** One per process: HttpUtils outlives an Application instance under tests. */
    private static final CodeCheckInterceptor CODE_CHECK = new CodeCheckInterceptor(new CodeCheckInterceptor.CodeCheckListener() {
        @Override
        public void noLoginNotify(String errorMsg) {
            ToastUtils.showShort(errorMsg);
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so every call below comes after the SDK has been set up with the app's API
        // domain.
        BhexSdk.init(this, getString(R.string.api_domain));
        HttpUtils.getInstance().addInterceptor(CODE_CHECK);
        HttpUtils.getInstance().initSslPin(BackupDomainManager.getInstance().getDomainList());
        ShareConfigUtils.loadShareConfig();
        SymbolDataManager.GetInstance().requestTokens();
    }
}
