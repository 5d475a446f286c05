/*
 * Float getters for one candle: low, high, open and close prices, MA5 to MA60 values, volume and
 * Boll values.
 */
package com.ralvevio.kline.entity;

public interface ICandle {

    float getLowPrice();

    float getHighPrice();

    float getOpenPrice();

    float getClosePrice();

    float getMA5Price();

    float getMA10Price();

    float getMA20Price();

    float getMA30Price();

    float getMA60Price();


    float getVolume();

    //Boll
    float getUp();

    float getMb();

    float getDn();
}
