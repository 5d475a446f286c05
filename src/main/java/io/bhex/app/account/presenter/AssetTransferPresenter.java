/*
 * Prepares the asset transfer screen. As soon as the UI is ready, it requests the list of
 * sub-accounts and, for users with margin trading open, the margin token configuration. The
 * account list goes straight to the UI. Margin tokens are first loaded into SymbolDataManager's
 * token map and then passed to the UI.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.AccountInfoApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.SubAccountListResponse;
import io.bhex.sdk.data_manager.SymbolDataManager;
import io.bhex.sdk.trade.margin.MarginApi;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;

import java.util.List;

public class AssetTransferPresenter extends BasePresenter<AssetTransferPresenter.AssetTransferUI> {

    public interface AssetTransferUI extends AppUI {
        void showAccountList(SubAccountListResponse response);
        void updateMarginTokens(List<MarginTokenConfigResponse.MarginToken> tokens);
    }

    @Override
    public void onUIReady(BaseCoreActivity pActivity, AssetTransferUI pUI) {
        super.onUIReady(pActivity, pUI);
        // The two requests are sent back to back without waiting on each other, so their results
        // may arrive in either order.
        getAccountList();
        getMarginTokens();
    }

    public void getAccountList() {
        AccountInfoApi.getAccountList(new SimpleResponseListener<SubAccountListResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                // Only the account list request shows the progress dialog; the margin token
                // request runs without one.
                getUI().showProgressDialog("", "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(SubAccountListResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response,true)) {
                    getUI().showAccountList(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void getMarginTokens(){
        // 没开通杠杆交易
        if(!UserManager.getInstance().getUserInfo().isOpenMargin()){
            return;
        }

        MarginApi.getMarginTokenConfig("", new SimpleResponseListener<MarginTokenConfigResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(MarginTokenConfigResponse response) {
                super.onSuccess(response);
                if(CodeUtils.isSuccess(response,true)){
                    List<MarginTokenConfigResponse.MarginToken> marginTokens = response.getArray();
                    // Tokens are stored in the shared SymbolDataManager map before the UI update.
                    // Code reacting to updateMarginTokens can therefore already look them up
                    // there.
                    SymbolDataManager.GetInstance().loadMarginTokenItemToMap(response, true);
                    getUI().updateMarginTokens(marginTokens);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
