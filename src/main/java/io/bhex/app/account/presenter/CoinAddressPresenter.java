/*
 * Builds a token list with a count of saved addresses for each token. On each resume of a
 * logged-in session, it fetches the tokens, keeps them in datasOfTokenList and shows them at once.
 * It then fetches every saved address, fills in each token's address count, and shows the list
 * again. The address request is chained from the token callback, so counts are computed only after
 * a token list exists.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.AddressListResponse;

import java.util.List;

public class CoinAddressPresenter extends BasePresenter<CoinAddressPresenter.CoinAddressUI> {
    public interface CoinAddressUI extends AppUI {

        void showQuotaTokens(List<QuoteTokensBean.TokenItem> datas);
    }

    /**
     * Holds the token list from the last successful getTokens. getAddressList updates the counts
     * on these same objects.
     */
    private List<QuoteTokensBean.TokenItem> datasOfTokenList;

    @Override
    public void onUIReady(BaseCoreActivity pActivity, CoinAddressUI pUI) {
        super.onUIReady(pActivity, pUI);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserInfo.isLogin()) {
            getTokens();
        }
    }

    public void getTokens() {

        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            return;
        }

        // The token list is shown at once with whatever counts its items carry, and the address
        // fetch that follows sets the counts.
        AssetApi.RequestTokens(UISafeKeeper.guard(getUI(), new SimpleResponseListener<List<QuoteTokensBean.TokenItem>>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(List<QuoteTokensBean.TokenItem> datas) {
                super.onSuccess(datas);

                datasOfTokenList = datas ;
                getUI().showQuotaTokens(datasOfTokenList);
                getAddressList();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));
    }


    public void getAddressList() {
        AssetApi.RequestAllAddress(UISafeKeeper.guard(getUI(), new SimpleResponseListener<AddressListResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(AddressListResponse response) {
                super.onSuccess(response);

                if (CodeUtils.isSuccessAutoLogin(getActivity(), response, true, "login_caller_tab_account")) {

                    List<AddressListResponse.AddressBean> datas = response.getArray();
                    // If the tokens have not loaded yet, there is nothing to count into, so the
                    // fetched addresses are dropped.
                    if(datasOfTokenList != null){
                        // count the saved addresses of each token
                        for (QuoteTokensBean.TokenItem item:datasOfTokenList){
                            String tokenId = item.getTokenId();
                            // Counts restart at zero on every run because the same items are
                            // reused across resumes. For example, addresses for tokens A, A and B
                            // give A 2 and B 1, not those numbers added to the earlier counts.
                            item.setAddressCount(0);
                            for (AddressListResponse.AddressBean itemBean:datas){
                                // Matching is by exact tokenId string. An address whose token is
                                // not in the list is not counted anywhere.
                                if(tokenId.equals(itemBean.getTokenId())){
                                    item.setAddressCount(item.getAddressCount()+1);
                                }
                            }
                        }
                        getUI().showQuotaTokens(datasOfTokenList);
                    }


                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));
    }
}
