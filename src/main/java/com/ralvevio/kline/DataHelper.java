package com.ralvevio.kline;

import java.util.List;

/**
 * Computes the indicator values of a bar list, oldest bar first. A value needing more bars than
 * the list holds before it stays 0 (MA n before bar n-1, BOLL before bar 19); the chart starts
 * each line at {@link #MA_N}-1, {@link #BOLL_N}-1, 1 for RSI and 0 for the others.
 * <ul>
 * <li>MA n: mean close of the last n bars.</li>
 * <li>BOLL(20,2): mb = MA20, up/dn = mb +/- 2 * population standard deviation of those 20 closes.</li>
 * <li>MACD(12,26,9): EMAs seeded with the first close; dif = EMA12 - EMA26, dea = EMA9 of dif
 * seeded with 0, macd = 2 * (dif - dea).</li>
 * <li>KDJ(9,3,3): rsv over the last 9 bars (fewer at the start; 50 when high = low), K and D
 * seeded with 50, K = (2K' + rsv) / 3, D = (2D' + K) / 3, J = 3K - 2D.</li>
 * <li>RSI(14): smoothed gains over smoothed moves, each SMA(x,14,1) seeded with the first move.</li>
 * <li>WR(14): (highest high - close) / (highest high - lowest low) * 100 over the last 14 bars.</li>
 * </ul>
 */
public class DataHelper {

    public static final int[] MA_N = {5, 10, 20, 30, 60};
    public static final int BOLL_N = 20;
    public static final int RSI_N = 14;
    public static final int WR_N = 14;

    public static void calculate(List<KLineEntity> datas) {
        double ema12 = 0, ema26 = 0, dea = 0, k = 50, d = 50, up = 0, move = 0;
        for (int i = 0; i < datas.size(); i++) {
            KLineEntity e = datas.get(i);
            float close = e.getClosePrice();
            float[] ma = new float[MA_N.length];
            for (int m = 0; m < MA_N.length; m++) {
                ma[m] = i >= MA_N[m] - 1 ? (float) (sumClose(datas, i, MA_N[m]) / MA_N[m]) : 0;
            }
            e.ma5Price = ma[0];
            e.ma10Price = ma[1];
            e.ma20Price = ma[2];
            e.ma30Price = ma[3];
            e.ma60Price = ma[4];

            if (i >= BOLL_N - 1) {
                double mb = sumClose(datas, i, BOLL_N) / BOLL_N, var = 0;
                for (int n = i - BOLL_N + 1; n <= i; n++) {
                    double diff = datas.get(n).getClosePrice() - mb;
                    var += diff * diff;
                }
                double std = Math.sqrt(var / BOLL_N);
                e.mb = (float) mb;
                e.up = (float) (mb + 2 * std);
                e.dn = (float) (mb - 2 * std);
            } else {
                e.mb = e.up = e.dn = 0;
            }

            if (i == 0) {
                ema12 = ema26 = close;
            } else {
                ema12 += 2.0 / 13 * (close - ema12);
                ema26 += 2.0 / 27 * (close - ema26);
            }
            double dif = ema12 - ema26;
            dea += 2.0 / 10 * (dif - dea);
            e.dif = (float) dif;
            e.dea = (float) dea;
            e.macd = (float) (2 * (dif - dea));

            float high = e.getHighPrice(), low = e.getLowPrice();
            for (int n = Math.max(0, i - 8); n < i; n++) {
                high = Math.max(high, datas.get(n).getHighPrice());
                low = Math.min(low, datas.get(n).getLowPrice());
            }
            double rsv = high == low ? 50 : (close - low) * 100.0 / (high - low);
            k = (2 * k + rsv) / 3;
            d = (2 * d + k) / 3;
            e.k = (float) k;
            e.d = (float) d;
            e.j = (float) (3 * k - 2 * d);

            if (i > 0) {
                double change = close - datas.get(i - 1).getClosePrice();
                if (i == 1) {
                    up = Math.max(change, 0);
                    move = Math.abs(change);
                } else {
                    up = (Math.max(change, 0) + (RSI_N - 1) * up) / RSI_N;
                    move = (Math.abs(change) + (RSI_N - 1) * move) / RSI_N;
                }
                e.rsi = move == 0 ? 50 : (float) (up * 100 / move);
            } else {
                e.rsi = 0;
            }

            high = e.getHighPrice();
            low = e.getLowPrice();
            for (int n = Math.max(0, i - WR_N + 1); n < i; n++) {
                high = Math.max(high, datas.get(n).getHighPrice());
                low = Math.min(low, datas.get(n).getLowPrice());
            }
            e.r = high == low ? 0 : (high - close) * 100f / (high - low);
        }
    }

    private static double sumClose(List<KLineEntity> datas, int end, int n) {
        double sum = 0;
        for (int i = end - n + 1; i <= end; i++) {
            sum += datas.get(i).getClosePrice();
        }
        return sum;
    }
}
