/*
 * Supplies the single float value returned by getRsi to callers.
 */
package com.ralvevio.kline.entity;

public interface IRSI {
    float getRsi();
}
