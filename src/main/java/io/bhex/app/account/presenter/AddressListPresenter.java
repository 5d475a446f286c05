/*
 * Manages the saved address list of one token. getAddressListByToken fetches the addresses for a
 * token and chain and hands them to the UI. Either deleteAddress variant removes one address by
 * id; on success it toasts and reloads the list using the deleted entry's token and the chain type
 * the UI reports. Listeners for address requests are passed through UISafeKeeper.guard together
 * with the current UI. getUserInfo refreshes the profile cached in UserManager and passes it to
 * the UI.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.AddressListResponse;
import io.bhex.sdk.trade.bean.TwoVerifyBean;

import java.util.List;

public class AddressListPresenter extends BasePresenter<AddressListPresenter.AddressListUI> {

    public interface AddressListUI extends AppUI{
        void showAddressList(List<AddressListResponse.AddressBean> datas);
        /**
         * Read at delete time to rebuild the list for the chain the screen currently shows.
         */
        String getChainType();

        void requestUserInfoSuccess(UserInfoBean userInfo);
    }

    @Override
    public void onUIReady(BaseCoreActivity pActivity, AddressListUI pUI) {
        super.onUIReady(pActivity, pUI);
    }

    public void getAddressListByToken(String tokenId, String tokenChain) {

        // Without a network the request is not sent, and only a toast is shown.
        if (NetWorkStatus.isConnected(getActivity())) {

            AssetApi.RequestAddressListByToken(tokenId, tokenChain, UISafeKeeper.guard(getUI(), new SimpleResponseListener<AddressListResponse>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(AddressListResponse response) {
                    super.onSuccess(response);

                    // The address array is passed through as it is, null or empty included, so
                    // showAddressList must cope with both.
                    if (CodeUtils.isSuccess(response, true)) {
                        List<AddressListResponse.AddressBean> datas = response.getArray();
                        getUI().showAddressList(datas);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            }));
        } else {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
        }
    }

    public void deleteAddress(AddressListResponse.AddressBean deleteAddressBean){
        // Only the address id goes to the server. The same bean's token id and the UI's chain type
        // are used for the reload after success.
        AssetApi.RequestDeleteAddress(deleteAddressBean.getId(), UISafeKeeper.guard(getUI(), new SimpleResponseListener<ResultResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(ResultResponse resultResponse) {
                super.onSuccess(resultResponse);
                if (CodeUtils.isSuccess(resultResponse, true)) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_delete_success));
                    // The list is reloaded from the server rather than the row being removed
                    // locally, so the shown list matches what the server returned.
                    getAddressListByToken(deleteAddressBean.getTokenId(),getUI().getChainType());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));
    }

    /**
     * Deprecated variant that adds a TwoVerifyBean to the delete request. Otherwise it behaves
     * like the overload above.
     */
    @Deprecated
    public void deleteAddress(AddressListResponse.AddressBean deleteAddressBean, TwoVerifyBean twoVerifyBean){
        // Missing address or verification data ends the call silently, with no toast and no
        // request.
        if(deleteAddressBean == null || twoVerifyBean == null){
            return;
        }
        AssetApi.RequestDeleteAddress(deleteAddressBean.getId(), twoVerifyBean, UISafeKeeper.guard(getUI(), new SimpleResponseListener<ResultResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(ResultResponse resultResponse) {
                super.onSuccess(resultResponse);
                if (CodeUtils.isSuccess(resultResponse, true)) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_delete_success));
                    getAddressListByToken(deleteAddressBean.getTokenId(),getUI().getChainType());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));
    }

    public void getUserInfo() {
        LoginApi.GetUserInfo(new SimpleResponseListener<UserInfoBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(UserInfoBean response) {
                super.onSuccess(response);
                // On success the profile is cached in UserManager first and then handed to the UI.
                // A failed response is ignored.
                if (CodeUtils.isSuccess(response, true)) {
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
}
