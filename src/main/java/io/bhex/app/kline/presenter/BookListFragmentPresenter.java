/*
 * Reads the symbol id from the "coinPair" intent extra in onUIReady. Between onResume and onPause
 * it runs a loop on the main thread that requests depth immediately and then every POLL_INTERVAL.
 * A depth with both a and b present goes to showDepthView and, when the host is a
 * KlineExtActivity, to its depth chart. Anything else goes to getDepthDataFailed.
 */
package io.bhex.app.kline.presenter;

import android.os.Handler;
import android.os.Looper;

import io.bhex.app.base.AppUI;
import io.bhex.app.kline.ui.KlineExtActivity;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.DepthDataBean;

/**
 * Polls the order book of the screen's pair (intent extra "coinPair") while the page is shown and
 * hands it to the book and to the screen's depth chart.
 */
public class BookListFragmentPresenter extends BasePresenter<BookListFragmentPresenter.EntrustOrderUI> {
    /**
     * Milliseconds between depth requests.
     */
    private static final long POLL_INTERVAL = 3000;

    public interface EntrustOrderUI extends AppUI {
        void getDepthDataFailed(String message);

        void showDepthView(DepthDataBean depthData);

        float getDigitNum2();

        int getDigitNum();

        String getDigitStr();
    }

    private String symbolId;
    /**
     * Bound to the main looper, so the poll runnable runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            getDepth();
            // Rescheduled on a fixed timer right after the request is sent, not when its response
            // arrives.
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    @Override
    public void onUIReady(BaseCoreActivity pActivity, EntrustOrderUI pUI) {
        super.onUIReady(pActivity, pUI);
        // The host intent must carry a CoinPairBean under "coinPair", or this cast or getSymbolId
        // fails.
        symbolId = ((CoinPairBean) pActivity.getIntent().getSerializableExtra("coinPair")).getSymbolId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting the runnable sends the first request at once. onPause removes the pending run
        // again.
        handler.post(poll);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending run stops the loop. A request already sent still delivers its
        // response.
        handler.removeCallbacks(poll);
    }

    private void getDepth() {
        QuoteApi.RequestDepth(symbolId, new SimpleResponseListener<DepthDataBean>() {
            @Override
            public void onSuccess(DepthDataBean response) {
                // A missing side, either a or b, counts as a failure, just like an unsuccessful
                // response.
                if (!CodeUtils.isSuccess(response) || response.getA() == null || response.getB() == null) {
                    getUI().getDepthDataFailed(response == null ? "" : response.getMsg());
                    return;
                }
                getUI().showDepthView(response);
                if (getActivity() instanceof KlineExtActivity) {
                    ((KlineExtActivity) getActivity()).showDepthChart(response);
                }
            }
        });
    }
}
