package io.bhex.app.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import io.bhex.app.R;
import io.bhex.baselib.core.SPEx;
import io.bhex.sdk.data_manager.SymbolDataManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FavoriteBean;
import io.bhex.sdk.quote.bean.FavoriteRecordBean;

public class KlineUtils {
    /** SPEx key of the favourite record, kept as JSON. */
    private static final String KEY_FAVORITE = "favorite_record";

    public static boolean isSymbolOfFutures(int coinType) {
        return coinType == COIN_TYPE.COIN_TYPE_FUTURES.getCoinType();
    }

    public static boolean isSymbolOfOption(int coinType) {
        return coinType == COIN_TYPE.COIN_TYPE_OPTION.getCoinType();
    }

    public static String getOptionBuyOrSellTxt(Context context, boolean isBuy) {
        return context.getString(isBuy ? R.string.string_option_buy : R.string.string_option_sell);
    }

    /** Green for buy, red for sell. */
    public static int getBuyOrSellColor(Context context, boolean isBuy) {
        return ContextCompat.getColor(context, isBuy ? R.color.green : R.color.red);
    }

    /** The saved favourites, or null when none were saved. */
    public static FavoriteRecordBean getFavorite() {
        String json = SPEx.get(KEY_FAVORITE, "");
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, FavoriteRecordBean.class);
    }

    /** Adds the pair to the saved favourites unless its symbol id is there already. */
    public static void saveFavorite(CoinPairBean coinPair) {
        FavoriteRecordBean record = getFavorite();
        if (record == null) {
            record = new FavoriteRecordBean();
        }
        if (record.getData() == null) {
            record.setData(new ArrayList<FavoriteBean>());
        }
        for (FavoriteBean bean : record.getData()) {
            if (coinPair.getSymbolId().equals(bean.getSymbolId())) {
                return;
            }
        }
        FavoriteBean favorite = new FavoriteBean();
        favorite.setSymbolId(coinPair.getSymbolId());
        record.getData().add(favorite);
        SPEx.set(KEY_FAVORITE, JSON.toJSONString(record));
    }

    public static void clearFavoriteRecord() {
        SPEx.set(KEY_FAVORITE, "");
    }

    /** The quote token of a loaded futures symbol, or "" when it is not loaded. */
    public static String getFuturesPriceUnit(String symbolId) {
        CoinPairBean symbol = SymbolDataManager.GetInstance().getSymbolInfoById(symbolId);
        return symbol == null ? "" : symbol.getQuoteTokenName();
    }

    /** "Long" for isLong "1", otherwise "Short". */
    public static String getFuturesOrderPositionTxtByIsLong(Context context, String isLong) {
        return context.getString("1".equals(isLong) ? R.string.string_futures_long : R.string.string_futures_short);
    }
}
