package io.bhex.app.kline.presenter;

import android.content.Context;

import com.ralvevio.kline.KlineKind;

import io.bhex.app.R;
import io.bhex.sdk.data_manager.MMKVManager;

public class KlinePresenter {
    public static final String[] KIND_T_KEYS = {"kind_t_1fenshi", "kind_t_1m", "kind_t_5m", "kind_t_15m",
            "kind_t_30m", "kind_t_1h", "kind_t_4h", "kind_t_1d", "kind_t_1w", "kind_t_1M"};

    /** Sets the saved K-line period, main and sub indicator keys and the period labels. */
    public static void initKind(Context context) {
        KlineKind.getInstance().initKind(context);
        String[] labels = context.getResources().getStringArray(R.array.kind_t_labels);
        for (int i = 0; i < KIND_T_KEYS.length; i++) {
            KlineKind.kind_t_map.put(KIND_T_KEYS[i], labels[i]);
        }
        MMKVManager mmkv = MMKVManager.getInstance();
        KlineKind.KIND_T = mmkv.loadKindTag(KlineKind.KIND_T_LABLE, "kind_t_15m");
        KlineKind.KIND_MAIN = mmkv.loadKindTag(KlineKind.KIND_MAIN_LABLE, "kind_m_ma");
        KlineKind.KIND_SUB = mmkv.loadKindTag(KlineKind.KIND_SUB_LABLE, "kind_s_macd");
    }
}
