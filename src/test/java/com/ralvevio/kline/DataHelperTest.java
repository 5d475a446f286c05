/*
 * Checks DataHelper.calculate, which fills each KLineEntity in a list with indicator values,
 * against numbers worked out by hand. One test feeds 20 bars whose prices all equal their index,
 * to check the moving averages and the Bollinger bands. The other feeds three hand-picked bars, to
 * check MACD, KDJ, RSI and WR at each step.
 */
package com.ralvevio.kline;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DataHelperTest {

    /**
     * Builds a bar with the given time and prices and a fixed volume of 100. KLineChartViewTest
     * reuses it.
     */
    static KLineEntity bar(long time, float open, float high, float low, float close) {
        KLineEntity e = new KLineEntity();
        e.setTime(time);
        e.setOpenPrice(open);
        e.setHighPrice(high);
        e.setLowPrice(low);
        e.setClosePrice(close);
        e.setVolume(100);
        return e;
    }

    @Test
    public void movingAveragesAndBollOnTwentyRisingCloses() {
        List<KLineEntity> list = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            list.add(bar(i, i, i, i, i));
        }
        DataHelper.calculate(list);
        // Bar 3 has only four closes behind it, so its MA5 stays 0. Bar 4 averages closes 1..5 to
        // 3.
        assertEquals(0, list.get(3).getMA5Price(), 0);
        assertEquals(3, list.get(4).getMA5Price(), 1e-5);
        KLineEntity last = list.get(19);
        // Last bar: MA5 is the mean of 16..20, which is 18. MA10 is the mean of 11..20, which is
        // 15.5. MA20 is the mean of 1..20, which is 10.5. There are only 20 bars, so MA30 stays 0.
        assertEquals(18, last.getMA5Price(), 1e-5);
        assertEquals(15.5, last.getMA10Price(), 1e-5);
        assertEquals(10.5, last.getMA20Price(), 1e-5);
        assertEquals(0, last.getMA30Price(), 0);
        // Bar 18 has 19 closes, one short of the 20-bar window, so its middle band is still 0.
        assertEquals(0, list.get(18).getMb(), 0);
        // closes 1..20: mean 10.5, population variance (20^2 - 1) / 12 = 33.25
        assertEquals(10.5, last.getMb(), 1e-5);
        assertEquals(10.5 + 2 * Math.sqrt(33.25), last.getUp(), 1e-4);
        assertEquals(10.5 - 2 * Math.sqrt(33.25), last.getDn(), 1e-4);
    }

    @Test
    public void macdKdjRsiWrOnThreeBars() {
        List<KLineEntity> list = new ArrayList<>();
        list.add(bar(1, 10, 11, 9, 10));
        list.add(bar(2, 10, 13, 10, 12));
        list.add(bar(3, 12, 12, 8, 9));
        DataHelper.calculate(list);
        KLineEntity b1 = list.get(1), b2 = list.get(2);
        // EMA12 = 10 + 2/13 * 2, EMA26 = 10 + 2/27 * 2, dea = dif / 5, macd = 2 * (dif - dea)
        assertEquals(0.159544, b1.getDif(), 1e-5);
        assertEquals(0.031909, b1.getDea(), 1e-5);
        assertEquals(0.255271, b1.getMacd(), 1e-5);
        // Close 9 pulls EMA12 down to about 10.10651 and EMA26 to about 10.06310, giving dif
        // 0.043409. Dea moves a fifth of the way toward dif: 0.031909 + 0.2 * 0.0115 = 0.034209.
        assertEquals(0.043409, b2.getDif(), 1e-5);
        assertEquals(0.034209, b2.getDea(), 1e-5);
        assertEquals(0.018400, b2.getMacd(), 1e-5);
        // rsv 50, 75, 20 (high 13, low 8 over bars 0..2)
        assertEquals(50, list.get(0).getK(), 1e-4);
        // K and D start at 50 and each move a third of the way: K toward rsv, D toward K. So K =
        // 2/3 * 50 + 75/3 = 58.3333 and D = 2/3 * 50 + 58.3333/3 = 52.7778. J is 3K - 2D.
        assertEquals(58.3333, b1.getK(), 1e-3);
        assertEquals(52.7778, b1.getD(), 1e-3);
        assertEquals(69.4444, b1.getJ(), 1e-3);
        assertEquals(45.5556, b2.getK(), 1e-3);
        assertEquals(50.3704, b2.getD(), 1e-3);
        assertEquals(35.9259, b2.getJ(), 1e-3);
        // gains 2, 0 and moves 2, 3: (13 * 2 + 0) / (13 * 2 + 3)
        assertEquals(100, b1.getRsi(), 1e-4);
        // 2600/29 is 100 * 26 / 29, about 89.655.
        assertEquals(2600f / 29, b2.getRsi(), 1e-3);
        // (highest high - close) / (highest high - lowest low)
        assertEquals(25, b1.getR(), 1e-4);
        assertEquals(80, b2.getR(), 1e-4);
    }
}
