package io.bhex.app.kline.presenter;

import com.ralvevio.kline.KLineEntity;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.KlineResponse;

/**
 * Loads the K-line bars of the screen's pair (intent extra "coinPair"): a period's latest
 * KLINE_LIMIT bars, then older pages of the same size as the chart asks for them.
 */
public class KlineFragmentPresenter extends BasePresenter<KlineFragmentPresenter.KlineFragmentUI> {
    public static final int KLINE_LIMIT = 500;

    public interface KlineFragmentUI extends AppUI {
        void showKline(List<KLineEntity> klineData);

        void updateKlines(List<KLineEntity> klineData);

        void updateKline(KLineEntity klineEntity);

        void clearKline();

        void startRequestKline();

        void completeRequestKline();
    }

    private String symbolId;
    private String period;
    /** Open time of the oldest bar shown; history pages end before it. */
    private long oldestTime;

    @Override
    public void onUIReady(BaseCoreActivity pActivity, KlineFragmentUI pUI) {
        super.onUIReady(pActivity, pUI);
        CoinPairBean coinPair = (CoinPairBean) pActivity.getIntent().getSerializableExtra("coinPair");
        symbolId = coinPair.getSymbolId();
    }

    /** Shows the latest bars of the period, for example "15m" or "1h". */
    public void switchKline(String period) {
        this.period = period;
        oldestTime = 0;
        getUI().clearKline();
        getUI().startRequestKline();
        requestKline(0);
    }

    /** Adds the page of bars before the oldest one shown. */
    public void getKlineHistory() {
        if (period != null && oldestTime > 0) {
            requestKline(oldestTime);
        }
    }

    private void requestKline(final long endTime) {
        final String requestPeriod = period;
        QuoteApi.RequestKline(symbolId, period, endTime, KLINE_LIMIT, new SimpleResponseListener<KlineResponse>() {
            @Override
            public void onSuccess(KlineResponse response) {
                // An answer for a period that is no longer shown is dropped.
                if (!requestPeriod.equals(period) || !CodeUtils.isSuccess(response) || response.getData() == null) {
                    return;
                }
                List<KLineEntity> list = new ArrayList<>();
                for (List<String> bar : response.getData()) {
                    KLineEntity entity = new KLineEntity();
                    entity.setTime(Long.parseLong(bar.get(0)));
                    entity.setOpenPrice(Float.parseFloat(bar.get(1)));
                    entity.setHighPrice(Float.parseFloat(bar.get(2)));
                    entity.setLowPrice(Float.parseFloat(bar.get(3)));
                    entity.setClosePrice(Float.parseFloat(bar.get(4)));
                    entity.setVolume(Float.parseFloat(bar.get(5)));
                    list.add(entity);
                }
                if (endTime == 0) {
                    if (list.size() > 0) {
                        oldestTime = list.get(0).getTime();
                    }
                    getUI().showKline(list);
                } else if (list.size() > 0) {
                    oldestTime = list.get(0).getTime();
                    getUI().updateKlines(list);
                } else {
                    // No older bars: the chart stops asking.
                    getUI().updateKline(null);
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                getUI().completeRequestKline();
            }
        });
    }
}
