package com.ralvevio.kline.draw;

/**
 * What the main chart draws over the bars. KLINE_BUSI_TYPE's main tab values are these ordinals.
 */
public enum Status {
    NONE, MA, BOLL
}
