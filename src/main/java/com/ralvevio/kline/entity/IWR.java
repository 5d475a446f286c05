/*
 * Supplies one float value, read through getR, to callers.
 */
package com.ralvevio.kline.entity;

public interface IWR {
     float getR();

}
