/*
 * Holds one bar's raw data in private fields with getters and setters, and its indicator results
 * in package-private fields that DataHelper writes directly and the chart reads through getters.
 */
package com.ralvevio.kline;

import com.ralvevio.kline.entity.ICandle;
import com.ralvevio.kline.entity.IRSI;
import com.ralvevio.kline.entity.IWR;

/**
 * One K-line bar: its open time (ms), prices and volume, plus the indicator values that
 * DataHelper.calculate fills in.
 */
public class KLineEntity implements ICandle, IRSI, IWR {

    /**
     * Milliseconds; the adapter sorts and removes duplicates by it, and the chart formats it as a
     * Date.
     */
    private long time;
    private float openPrice;
    private float highPrice;
    private float lowPrice;
    private float closePrice;
    private float volume;

    /**
     * Package-private so DataHelper can write them; each stays 0 on bars too early for its window.
     */
    float ma5Price, ma10Price, ma20Price, ma30Price, ma60Price;
    /**
     * Upper, middle and lower Bollinger band.
     */
    float up, mb, dn;
    float dif, dea, macd;
    float k, d, j;
    /**
     * 0 on the first bar, and 50 while no price move has been seen.
     */
    float rsi;
    /**
     * Holds WR: 0 when the close equals the highest high, 100 when it equals the lowest low, and 0
     * when high and low are equal.
     */
    float r;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public float getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    @Override
    public float getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(float highPrice) {
        this.highPrice = highPrice;
    }

    @Override
    public float getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(float lowPrice) {
        this.lowPrice = lowPrice;
    }

    @Override
    public float getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(float closePrice) {
        this.closePrice = closePrice;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public float getMA5Price() {
        return ma5Price;
    }

    @Override
    public float getMA10Price() {
        return ma10Price;
    }

    @Override
    public float getMA20Price() {
        return ma20Price;
    }

    @Override
    public float getMA30Price() {
        return ma30Price;
    }

    @Override
    public float getMA60Price() {
        return ma60Price;
    }

    @Override
    public float getUp() {
        return up;
    }

    @Override
    public float getMb() {
        return mb;
    }

    @Override
    public float getDn() {
        return dn;
    }

    public float getDif() {
        return dif;
    }

    public float getDea() {
        return dea;
    }

    public float getMacd() {
        return macd;
    }

    public float getK() {
        return k;
    }

    public float getD() {
        return d;
    }

    public float getJ() {
        return j;
    }

    @Override
    public float getRsi() {
        return rsi;
    }

    @Override
    public float getR() {
        return r;
    }
}
