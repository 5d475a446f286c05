package io.bhex.app.utils;

import android.content.Context;
import android.content.Intent;

import io.bhex.app.kline.ui.KlineExtActivity;
import io.bhex.sdk.quote.bean.CoinPairBean;

/**
 * Opens the app's screens with the extras they read.
 */
public class IntentUtils {

    /** The K-line screen of the pair (extra "coinPair"). */
    public static void goKline(Context context, CoinPairBean coinPair) {
        Intent intent = new Intent(context, KlineExtActivity.class);
        intent.putExtra("coinPair", coinPair);
        context.startActivity(intent);
    }
}
