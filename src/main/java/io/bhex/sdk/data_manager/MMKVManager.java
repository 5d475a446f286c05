package io.bhex.sdk.data_manager;

import com.ralvevio.kline.KlineKind;

import io.bhex.baselib.core.SPEx;

/**
 * Key-value settings of the app (K-line kinds, order book mode), kept through SPEx.
 */
public class MMKVManager {
    private static final MMKVManager instance = new MMKVManager();

    public static MMKVManager getInstance() {
        return instance;
    }

    /** Saves a K-line kind key and sets it on KlineKind by its prefix (kind_t_, kind_m_, kind_s_). */
    public void saveKind_T_Tag(String kindKey) {
        if (kindKey.startsWith("kind_t_")) {
            KlineKind.KIND_T = kindKey;
            SPEx.set(KlineKind.KIND_T_LABLE, kindKey);
        } else if (kindKey.startsWith("kind_m_")) {
            KlineKind.KIND_MAIN = kindKey;
            SPEx.set(KlineKind.KIND_MAIN_LABLE, kindKey);
        } else if (kindKey.startsWith("kind_s_")) {
            KlineKind.KIND_SUB = kindKey;
            SPEx.set(KlineKind.KIND_SUB_LABLE, kindKey);
        }
    }

    public String loadKindTag(String label, String def) {
        return SPEx.get(label, def);
    }

    /** Whether the order book of this coin type shows cumulative quantities (false by default). */
    public boolean loadBookQuantityShowMode(int coinType) {
        return SPEx.get("BOOK_QUANTITY_MODE_" + coinType, false);
    }

    public void saveBookQuantityShowMode(boolean isShowCumulative, int coinType) {
        SPEx.set("BOOK_QUANTITY_MODE_" + coinType, isShowCumulative);
    }
}
