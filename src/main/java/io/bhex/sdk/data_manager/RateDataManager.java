package io.bhex.sdk.data_manager;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.quote.bean.RateResponse;
import io.bhex.sdk.trade.AssetApi;

/**
 * The server's rates of every token to BTC and to the legal money. An unknown token's rate is 0.
 */
public class RateDataManager {
    private static Map<String, String> toBtc = new HashMap<>();
    private static Map<String, String> toLegal = new HashMap<>();
    private static String legalSymbol = "";

    /** Loads the rates, then runs next (also when the request fails). */
    public static void RequestRates(final Runnable next) {
        AssetApi.RequestRates(new SimpleResponseListener<RateResponse>() {
            @Override
            public void onSuccess(RateResponse response) {
                if (CodeUtils.isSuccess(response) && response.btc != null && response.legal != null) {
                    toBtc = response.btc;
                    toLegal = response.legal;
                    legalSymbol = response.legalSymbol;
                }
            }

            @Override
            public void onAfter() {
                next.run();
            }
        });
    }

    private static String mul(String amount, String rate) {
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(rate)) {
            return "0";
        }
        return new BigDecimal(amount).multiply(new BigDecimal(rate)).toPlainString();
    }

    /** amount of unit in BTC. */
    public static String getTokenToBTC(String unit, String amount) {
        return mul(amount, toBtc.get(unit));
    }

    /** amount of token in the legal money. */
    public static String CurRatePrice(String token, String amount) {
        return mul(amount, toLegal.get(token));
    }

    /** The legal money's sign and the amount cut to digits decimals: "$45000.0000". */
    public static String getShowLegalMoney(String amount, int digits) {
        return legalSymbol + new BigDecimal(amount).setScale(digits, RoundingMode.DOWN).toPlainString();
    }
}
