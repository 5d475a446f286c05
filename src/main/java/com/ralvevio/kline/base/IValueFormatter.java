package com.ralvevio.kline.base;

/**
 * Turns a chart value into the text drawn on an axis or label.
 */
public interface IValueFormatter {
    String format(float value);
}
