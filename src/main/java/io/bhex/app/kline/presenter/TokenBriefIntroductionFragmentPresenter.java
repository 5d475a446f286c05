/*
 * When the UI is ready, reads the CoinPairBean stored under the intent extra "coinPair" and asks
 * QuoteApi for the introduction of that pair's base token. A successful response goes to the UI's
 * showTokenInfo. The request starts only after the base presenter has been given the activity and
 * the UI.
 */
package io.bhex.app.kline.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.config.bean.TokenBriefIntroductionBean;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;

/**
 * Loads the introduction of the base token of the screen's pair (intent extra "coinPair").
 */
public class TokenBriefIntroductionFragmentPresenter extends BasePresenter<TokenBriefIntroductionFragmentPresenter.TokenBriefIntroductionUI> {

    public interface TokenBriefIntroductionUI extends AppUI {
        void showTokenInfo(TokenBriefIntroductionBean tokenBriefIntroductionBean);
    }

    @Override
    public void onUIReady(BaseCoreActivity pActivity, TokenBriefIntroductionUI pUI) {
        super.onUIReady(pActivity, pUI);
        // The intent must carry this extra, because the result is dereferenced at once on the next
        // line.
        CoinPairBean coinPair = (CoinPairBean) pActivity.getIntent().getSerializableExtra("coinPair");
        QuoteApi.RequestTokenIntroduction(coinPair.getBaseTokenId(), new SimpleResponseListener<TokenBriefIntroductionBean>() {
            @Override
            public void onSuccess(TokenBriefIntroductionBean response) {
                // A response whose code is not a success is dropped, so the UI keeps whatever it
                // showed before.
                if (CodeUtils.isSuccess(response)) {
                    getUI().showTokenInfo(response);
                }
            }
        });
    }
}
