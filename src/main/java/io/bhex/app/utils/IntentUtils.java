package io.bhex.app.utils;

import android.app.Activity;
import android.content.Intent;

import io.bhex.app.finance.ui.CoinPlusOrdersActivity;
import io.bhex.app.finance.ui.FinanceListActivity;
import io.bhex.sdk.finance.bean.FinanceBean;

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
}
