/*
 * Feeds the asset detail screen with three independent requests: the balance record of one token,
 * the fee and quota info for a token and account, and the user profile. Each result goes to its
 * AssetDetailUI callback only when the response succeeds. Only the quota request shows a progress
 * dialog, and only the profile request checks the network first.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.AssetDataResponse;
import io.bhex.sdk.trade.bean.FeeBeanResponse;

import java.util.List;

public class AssetDetailPresenter extends BasePresenter<AssetDetailPresenter.AssetDetailUI> {

    public interface AssetDetailUI extends AppUI {
        void showAsset(AssetDataResponse.ArrayBean assetData);

        void showFeeInfo(FeeBeanResponse feeBeanResponse);

        void requestUserInfoSuccess(UserInfoBean userInfo);
    }

    @Override
    public void onUIReady(BaseCoreActivity pActivity, AssetDetailUI pUI) {
        super.onUIReady(pActivity, pUI);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void getAsset(String tokenId) {

        AssetApi.RequestTokenIdAsset(tokenId, new SimpleResponseListener<AssetDataResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(AssetDataResponse response) {
                super.onSuccess(response);

                if (CodeUtils.isSuccess(response, true)) {
                    List<AssetDataResponse.ArrayBean> listDatas = response.getArray();
                    // Only the first entry of the array is used. A null or empty array, or a null
                    // first entry, shows nothing.
                    if (listDatas != null && listDatas.size() > 0) {
                        AssetDataResponse.ArrayBean asset = listDatas.get(0);
                        if (asset != null) {
                            getUI().showAsset(asset);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void getUserInfo() {

        // With no network, a toast is shown instead of sending the request.
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            return;
        }

        LoginApi.GetUserInfo(new SimpleResponseListener<UserInfoBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(UserInfoBean response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    // Saving to UserManager before the callback means the UI already works with an
                    // updated cached copy.
                    UserManager.getInstance().saveUserInfo(response);
                    getUI().requestUserInfoSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * A progress dialog is shown from onBefore until onFinish around this request. The whole fee
     * response is forwarded to showFeeInfo.
     */
    public void getQuotaInfo(String tokenId,String accountId){

        AssetApi.RequestQuotaInfo(tokenId, accountId, new SimpleResponseListener<FeeBeanResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog("", "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(FeeBeanResponse response) {
                super.onSuccess(response);
                // This check uses the single-argument isSuccess, unlike the other requests in this
                // presenter, which pass true.
                if (CodeUtils.isSuccess(response)) {
                    getUI().showFeeInfo(response);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
