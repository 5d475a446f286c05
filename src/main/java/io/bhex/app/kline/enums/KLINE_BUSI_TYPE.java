package io.bhex.app.kline.enums;

import com.ralvevio.kline.draw.Status;

/**
 * Main and sub indicator tab keys. A main key's value is the index of its Status, a sub key's the
 * chart's child index (MACD 0, KDJ 1, RSI 2, WR 3); kind_s_close, -1, means no sub chart.
 */
public enum KLINE_BUSI_TYPE {
    KIND_M_MA("kind_m_ma", Status.MA.ordinal()),
    KIND_M_BOLL("kind_m_boll", Status.BOLL.ordinal()),
    KIND_M_CLOSE("kind_m_close", Status.NONE.ordinal()),
    KIND_S_MACD("kind_s_macd", 0),
    KIND_S_KDJ("kind_s_kdj", 1),
    KIND_S_RSI("kind_s_rsi", 2),
    KIND_S_WR("kind_s_wr", 3),
    KIND_S_CLOSE("kind_s_close", -1);

    public final String key;
    public final String value;

    KLINE_BUSI_TYPE(String key, int value) {
        this.key = key;
        this.value = String.valueOf(value);
    }

    public static KLINE_BUSI_TYPE getValue(String key) {
        for (KLINE_BUSI_TYPE type : values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        return null;
    }
}
