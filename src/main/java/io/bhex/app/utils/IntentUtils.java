package io.bhex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.bhex.app.finance.ui.CoinPlusOrdersActivity;
import io.bhex.app.finance.ui.FinanceListActivity;
import io.bhex.app.kline.ui.KlineExtActivity;
import io.bhex.sdk.finance.bean.FinanceBean;
import io.bhex.sdk.quote.bean.CoinPairBean;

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

    /** The K-line screen of the pair (extra "coinPair"). */
    public static void goKline(Context context, CoinPairBean coinPair) {
        Intent intent = new Intent(context, KlineExtActivity.class);
        intent.putExtra("coinPair", coinPair);
        context.startActivity(intent);
    }
}
