package io.bhex.sdk.data_manager;

import java.util.ArrayList;
import java.util.List;

import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.AllAssetResponse;
import io.bhex.sdk.trade.margin.MarginApi;
import io.bhex.sdk.trade.margin.bean.MarginAllPositionResponse;

/**
 * The latest snapshot of the user's asset totals (all accounts and margin); observers hear of
 * every new one.
 */
public class AssetUtilsManager {
    private static final AssetUtilsManager instance = new AssetUtilsManager();
    private final List<AssetChangeInterface> observers = new ArrayList<>();
    private AllAssetResponse allAsset;
    private MarginAllPositionResponse allMarginAsset;

    public interface AssetChangeInterface {
        /** A new snapshot is in. */
        void OnAssetChanged();
    }

    public static AssetUtilsManager GetInstance() {
        return instance;
    }

    public AllAssetResponse GetAllAsset() {
        return allAsset;
    }

    public MarginAllPositionResponse GetAllMarginAsset() {
        return allMarginAsset;
    }

    public void AddAssetObserver(AssetChangeInterface observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeAssetObserver(AssetChangeInterface observer) {
        observers.remove(observer);
    }

    private void notifyObservers() {
        for (AssetChangeInterface observer : new ArrayList<>(observers)) {
            observer.OnAssetChanged();
        }
    }

    /**
     * Signed in: loads the rates, the totals of all accounts and then the margin totals; each
     * answer is a new snapshot, so the last one observers hear holds both.
     */
    public void requestAllAsset() {
        if (!UserInfo.isLogin()) {
            return;
        }
        RateDataManager.RequestRates(() -> AssetApi.RequestAllAsset(new SimpleResponseListener<AllAssetResponse>() {
            @Override
            public void onSuccess(AllAssetResponse response) {
                if (CodeUtils.isSuccess(response)) {
                    allAsset = response;
                    notifyObservers();
                }
            }

            @Override
            public void onAfter() {
                MarginApi.RequestMarginAllPosition(new SimpleResponseListener<MarginAllPositionResponse>() {
                    @Override
                    public void onSuccess(MarginAllPositionResponse response) {
                        if (CodeUtils.isSuccess(response)) {
                            allMarginAsset = response;
                            notifyObservers();
                        }
                    }
                });
            }
        }));
    }
}
