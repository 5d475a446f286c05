/*
 * Supplies the share screen in two steps. When the UI is ready, it passes the locally stored share
 * config at once, and then, only for a signed-in user, it requests the invite share info. That
 * info is forwarded only when the response code is success, so a failed or unsuccessful reply
 * leaves the screen with the config alone.
 */
package io.bhex.app.share.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.invite.InviteApi;
import io.bhex.sdk.invite.bean.InviteResponse;

/**
 * Hands the share pages the share config (logo, title, QR URL) and the user's invite link, which
 * the QR code then carries.
 */
public class ContractShareProfitPresenter extends BasePresenter<ContractShareProfitPresenter.ContractShareProfitUI> {
    public interface ContractShareProfitUI extends AppUI {

        void showShareInfo(InviteResponse response);

        void setShareConfig(ShareConfigBean shareConfigBean);
    }

    @Override
    public void onUIReady(BaseCoreActivity pActivity, ContractShareProfitUI pUI) {
        super.onUIReady(pActivity, pUI);
        // The config is read locally and delivered before any network request starts.
        getUI().setShareConfig(ShareConfigUtils.getShareConfig());
        if (UserInfo.isLogin()) {
            getShareInfo();
        }
    }

    /**
     * Each call starts a new request; signed-out users get one only when this method is called
     * directly.
     */
    public void getShareInfo() {
        InviteApi.getInviteShareInfo(UISafeKeeper.guard(getUI(), new SimpleResponseListener<InviteResponse>() {
            @Override
            public void onSuccess(InviteResponse response) {
                super.onSuccess(response);
                // A reply with a failure code is dropped without calling showShareInfo.
                if (CodeUtils.isSuccess(response)) {
                    getUI().showShareInfo(response);
                }
            }
        }));
    }
}
