package io.bhex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.bhex.app.account.ui.AddressListActivity;
import io.bhex.app.account.ui.AssetDetailActivity;
import io.bhex.app.account.ui.AssetTransferActivity;
import io.bhex.app.account.ui.CoinAddressActivity;
import io.bhex.app.finance.ui.CoinPlusOrdersActivity;
import io.bhex.app.finance.ui.FinanceListActivity;
import io.bhex.app.kline.ui.KlineExtActivity;
import io.bhex.app.share.ui.ContractShareProfitActivity;
import io.bhex.sdk.finance.bean.FinanceBean;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.bean.AssetListResponse;
import io.bhex.sdk.trade.bean.FuturesAssetListResponse;
import io.bhex.sdk.trade.bean.OptionAssetListResponse;
import io.bhex.sdk.trade.bean.OptionHoldOrderResponse;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;
import io.bhex.sdk.trade.margin.bean.MarginAccountAssetResponse;

/**
 * Opens the app's screens.
 */
public class IntentUtils {

    public static void goFinanceList(Activity activity) {
        activity.startActivity(new Intent(activity, FinanceListActivity.class));
    }

    public static void goCoinPlusOrders(Activity activity) {
        activity.startActivity(new Intent(activity, CoinPlusOrdersActivity.class));
    }

    /** The finance product detail screen is outside this project: starts nothing. */
    public static void goFinanceDetail(Activity activity, FinanceBean item) {
    }

    public static void goCoinAddress(Activity activity) {
        activity.startActivity(new Intent(activity, CoinAddressActivity.class));
    }

    public static void goSubAccount(Activity activity) {
        // the sub-account screen is outside this project: nothing to open
    }

    public static void goTokenList(Activity activity, boolean isDeposit) {
        // the deposit and withdraw token list is outside this project: nothing to open
    }

    public static void goAssetTransfer(Activity activity, String tokenId) {
        goAssetTransfer(activity, tokenId, -1);
    }

    /** targetAccountType: an ACCOUNT_TYPE type to transfer to, -1 for the default (futures). */
    public static void goAssetTransfer(Activity activity, String tokenId, int targetAccountType) {
        activity.startActivity(new Intent(activity, AssetTransferActivity.class).putExtra("tokenId", tokenId)
                .putExtra("targetAccountType", targetAccountType));
    }

    private static void goAssetDetail(Activity activity, String tokenId) {
        activity.startActivity(new Intent(activity, AssetDetailActivity.class).putExtra("tokenId", tokenId));
    }

    public static void goAssetDetail(Activity activity, AssetListResponse.BalanceBean balance) {
        goAssetDetail(activity, balance.getTokenId());
    }

    public static void goFuturesAssetDetail(Activity activity, FuturesAssetListResponse.FuturesAssetBean asset) {
        goAssetDetail(activity, asset.tokenId);
    }

    public static void goOptionAssetDetail(Activity activity, OptionAssetListResponse.OptionAssetBean asset) {
        goAssetDetail(activity, asset.tokenId);
    }

    /** The share screen shows the futures position; without one (null) it shows only the share config. */
    public static void goShareProfit(Context context, OptionHoldOrderResponse.OptionHoldOrderBean optionOrder, FuturesPositionOrder futuresOrder) {
        context.startActivity(new Intent(context, ContractShareProfitActivity.class).putExtra("hold", futuresOrder));
    }

    public static void goFinancePurchase(Context context, String productId) {
        // the finance product purchase is outside this project: nothing to open
    }

    public static void goFinanceRedemption(Context context, String productId) {
        // the finance product redemption is outside this project: nothing to open
    }

    public static void goAssetMarginDetail(Activity activity, MarginAccountAssetResponse.DataBean asset) {
        // target screen lands with issue 9
    }

    /** The K-line screen of the pair (extra "coinPair"). */
    public static void goKline(Context context, CoinPairBean coinPair) {
        Intent intent = new Intent(context, KlineExtActivity.class);
        intent.putExtra("coinPair", coinPair);
        context.startActivity(intent);
    }

    /** One token's saved withdraw addresses; an empty chain type lists every chain's. */
    public static void goAddressList(Activity activity, String tokenId, String tokenName, String chainType) {
        activity.startActivity(new Intent(activity, AddressListActivity.class)
                .putExtra("tokenId", tokenId).putExtra("tokenName", tokenName).putExtra("chainType", chainType));
    }
}
