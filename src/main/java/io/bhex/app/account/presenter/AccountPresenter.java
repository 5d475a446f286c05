/*
 * Drives the account screen. Each onResume reloads the config to decide whether the user-level
 * section is visible. For a logged-in user it also fetches the profile, point-card balances and
 * level info, without waiting on one another, and pushes each result into the AccountUI callbacks.
 * Results reach the UI only from success callbacks; onError just defers to the base listener. A
 * not-logged-in error code makes the UI reset to its logged-out state, and the profile is cached
 * in UserManager before it is shown. The open-order count is fetched only when
 * getCurrentEntrustOrders is called.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.app.utils.NumberUtils;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.AccountInfoApi;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.account.bean.UserLevelInfoResponse;
import io.bhex.sdk.account.bean.enums.ERROR_CODE;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.ConfigBean;
import io.bhex.sdk.point.PointCardApi;
import io.bhex.sdk.point.bean.PointCardBalanceListResponse;
import io.bhex.sdk.trade.TradeApi;
import io.bhex.sdk.trade.bean.OpenOrderResponse;
import io.bhex.sdk.trade.bean.OrderBean;

import java.util.List;

public class AccountPresenter extends BasePresenter<AccountPresenter.AccountUI> {

    /**
     * These are the callbacks the presenter pushes results into. Each one is invoked from a
     * response listener, never directly from onResume.
     */
    public interface AccountUI extends AppUI {

        void showUserInfo(UserInfoBean bean);

        void resetUnloginStatus();

        void showOrderNum(String num);

        void showPointView(boolean needShow);

        void updateUserLevelVisible(boolean isVisible);
        void updateUserLevelInfo(UserLevelInfoResponse response);
    }

    @Override
    public void onUIReady(BaseCoreActivity pActivity, AccountUI pUI) {
        super.onUIReady(pActivity, pUI);

    }

    @Override
    public void onResume() {
        super.onResume();
        getConfig();
        // Config is requested whether or not the user is logged in. The three account requests
        // below run only with a session.
        if (UserInfo.isLogin()) {
            getUserInfo();
            getPointBalanceList();
            getUserLevelInfo();
        }
    }

    private void getConfig() {
        ConfigApi.getConfig(new SimpleResponseListener<ConfigBean>() {
            @Override
            public void onBefore() {
                super.onBefore();
                // This dialog is paired with the dismiss in onFinish, so the two must stay matched
                // if either hook changes.
                getUI().showProgressDialog("", "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(ConfigBean response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response)) {
                    // A successful response that lacks a functions block hides the user-level
                    // section rather than leaving it as it was.
                    if(response.getFunctions() != null){
                        getUI().updateUserLevelVisible(response.getFunctions().isUserLevel());
                    }else{
                        getUI().updateUserLevelVisible(false);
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
        LoginApi.GetUserInfo(new SimpleResponseListener<UserInfoBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(UserInfoBean response) {
                super.onSuccess(response);
                // The profile is saved to UserManager before the UI sees it. Anything reading the
                // cached user during showUserInfo therefore gets the fresh copy.
                if (CodeUtils.isSuccess(response, true)) {
                    UserManager.getInstance().saveUserInfo(response);
                    getUI().showUserInfo(response);
                } else if (response.getCode().equals(ERROR_CODE.NO_LOGIN.getCode())) {
                    getUI().resetUnloginStatus();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void getUserLevelInfo(){
        AccountInfoApi.GetUserLevelInfo(new SimpleResponseListener<UserLevelInfoResponse>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(UserLevelInfoResponse response) {
                super.onSuccess(response);
                // Level info is forwarded unchanged. A failed response leaves the level view in
                // its previous state.
                if (CodeUtils.isSuccess(response, true)) {
                    getUI().updateUserLevelInfo(response);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Counts the current open orders and shows the count as text. A null order array counts as
     * zero; for example, three orders give "3".
     */
    public void getCurrentEntrustOrders() {

        TradeApi.RequestOpenOrder(new SimpleResponseListener<OpenOrderResponse>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(OpenOrderResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    List<OrderBean> list = response.getArray();
                    int orderNum = 0;
                    if (list != null) {
                        orderNum = list.size();
                    }
                    getUI().showOrderNum(orderNum + "");
                } else if (response.getCode().equals(ERROR_CODE.NO_LOGIN.getCode())) {
                    getUI().resetUnloginStatus();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void getPointBalanceList() {

        if (!UserInfo.isLogin()) {
            return;
        }

        // Login is rechecked here so that callers other than onResume need not check it first.
        // Without a network, a toast is shown and no request is sent.
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            return;
        }

        PointCardApi.requestPointCardBalanceList(new SimpleResponseListener<PointCardBalanceListResponse>() {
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
            public void onSuccess(PointCardBalanceListResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    List<PointCardBalanceListResponse.BalanceBean> list = response.getBalanceList();
                    if (list != null) {
                        for (PointCardBalanceListResponse.BalanceBean balanceBean : list) {
                            // Subtracting "0" turns the total string into a double. For example,
                            // totals "0" then "12.5" give 0 and then 12.5; the second shows the
                            // point view and ends the scan.
                            double totalDouble = NumberUtils.sub(balanceBean.getTotal(),"0");
                            // Only a positive balance affects the view, and this listener never
                            // hides it. With an empty list or all balances at zero, the point view
                            // keeps its prior state.
                            if (totalDouble > 0) {
                                getUI().showPointView(true);
                                break;
                            }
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
}
