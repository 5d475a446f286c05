package com.ralvevio.enums;

/**
 * The chart's indicators.
 */
public enum INDEX_TYPE {
    MA, BOLL, MACD, KDJ, RSI, WR
}
