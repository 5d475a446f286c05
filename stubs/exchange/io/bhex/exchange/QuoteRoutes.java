package io.bhex.exchange;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Market data from the seeded order books (seed "orderBooks": symbol -> tick and orders) and each
 * symbol's 1-minute series: DAYS days of a random walk (seeded by the symbol) that ends at the
 * book's mid price at the minute the series is first asked for. K-lines aggregate it to the asked
 * interval, tickers and trades read its latest minutes. Also the token introductions (seed
 * "tokenIntroductions") and the users' favorite symbols (seed "favorites": user id -> list).
 */
class QuoteRoutes {
    static final int DAYS = 100;
    private static final Map<String, Series> SERIES = new HashMap<>();

    static void register(ExchangeServer s) {
        s.route("/api/quote/klines", false, c -> {
            Series series = series(s, c);
            long ms = intervalMs(c.params.get("interval"));
            long endTime = Long.parseLong(c.params.getOrDefault("endTime", "0"));
            int limit = Integer.parseInt(c.params.getOrDefault("limit", "500"));
            // Minutes before endTime, grouped from the newest back into interval buckets.
            int last = endTime <= 0 ? series.close.length
                    : (int) Math.max(0, Math.min(series.close.length, (endTime - series.start + 59999) / 60000));
            List<double[]> bars = new ArrayList<>();
            for (int i = last - 1; i >= 0; i--) {
                long open = (series.start + i * 60000L) / ms * ms;
                double[] bar = bars.isEmpty() ? null : bars.get(bars.size() - 1);
                if (bar == null || bar[0] != open) {
                    if (bars.size() == limit) break;
                    bar = new double[]{open, 0, 0, Double.MAX_VALUE, series.close[i], 0};
                    bars.add(bar);
                }
                series.add(bar, i);
            }
            List<List<String>> out = new ArrayList<>();
            for (int i = bars.size() - 1; i >= 0; i--) {
                double[] b = bars.get(i);
                out.add(Arrays.asList(String.valueOf((long) b[0]), series.price(b[1]), series.price(b[2]),
                        series.price(b[3]), series.price(b[4]), series.volume(b[5])));
            }
            return data(out);
        });
        s.route("/api/quote/ticker", false, c -> {
            List<JSONObject> tickers = new ArrayList<>();
            for (String symbol : c.params.get("symbol").split(",")) {
                Series series = series(s, symbol, c);
                int n = series.close.length, from = n - 1440;
                double[] day = {0, 0, 0, Double.MAX_VALUE, series.close[n - 1], 0};
                for (int i = n - 1; i >= from; i--) {
                    series.add(day, i);
                }
                JSONObject t = new JSONObject(true);
                t.put("s", symbol);
                t.put("t", series.start + (n - 1) * 60000L);
                t.put("c", series.price(day[4]));
                t.put("o", series.price(day[1]));
                t.put("h", series.price(day[2]));
                t.put("l", series.price(day[3]));
                t.put("v", series.volume(day[5]));
                tickers.add(t);
            }
            return data(tickers);
        });
        s.route("/api/quote/trades", false, c -> {
            // One trade per minute at its close, newest first; a falling minute was a sell.
            Series series = series(s, c);
            List<JSONObject> trades = new ArrayList<>();
            for (int i = series.close.length - 1; i >= series.close.length - 20; i--) {
                JSONObject t = new JSONObject(true);
                t.put("t", series.start + i * 60000L + 59000);
                t.put("p", series.price(series.close[i]));
                t.put("q", series.volume(series.volume[i]));
                t.put("m", series.close[i] < series.open[i]);
                trades.add(t);
            }
            return data(trades);
        });
        s.route("/api/quote/depth", false, c -> {
            JSONObject book = book(s, c.params.get("symbol"), c);
            int scale = book.getBigDecimal("tick").scale();
            // Orders summed per price (at the tick); both sides in ascending price.
            TreeMap<BigDecimal, BigDecimal> asks = new TreeMap<>(), bids = new TreeMap<>();
            for (Object o : book.getJSONArray("orders")) {
                JSONObject order = (JSONObject) o;
                BigDecimal price = order.getBigDecimal("price").setScale(scale, RoundingMode.HALF_UP);
                ("SELL".equals(order.getString("side")) ? asks : bids).merge(price, order.getBigDecimal("quantity"), BigDecimal::add);
            }
            JSONObject depth = new JSONObject(true);
            depth.put("a", levels(asks));
            depth.put("b", levels(bids));
            return depth;
        });
        s.route("/api/quote/token", false, c -> {
            JSONObject intro = s.state.getJSONObject("tokenIntroductions").getJSONObject(c.params.get("tokenId"));
            if (intro == null) throw c.error("31002", "Unknown token");
            return intro;
        });
        s.route("/api/user/favorite/list", true, c -> data(favorites(s, c)));
        s.route("/api/user/favorite/create", true, c -> {
            JSONArray list = favorites(s, c);
            remove(list, c.params.get("symbolId"));
            JSONObject favorite = new JSONObject(true);
            favorite.put("exchangeId", c.params.get("exchangeId"));
            favorite.put("symbolId", c.params.get("symbolId"));
            list.add(favorite);
            return new JSONObject();
        });
        s.route("/api/user/favorite/cancel", true, c -> {
            if (!remove(favorites(s, c), c.params.get("symbolId"))) throw c.error("31003", "Not a favorite");
            return new JSONObject();
        });
    }

    private static JSONObject data(Object list) {
        JSONObject o = new JSONObject();
        o.put("data", list);
        return o;
    }

    private static JSONArray favorites(ExchangeServer s, Call c) {
        JSONObject all = s.state.getJSONObject("favorites");
        if (!all.containsKey(c.user)) all.put(c.user, new JSONArray());
        return all.getJSONArray(c.user);
    }

    private static boolean remove(JSONArray list, String symbolId) {
        return list.removeIf(o -> ((JSONObject) o).getString("symbolId").equals(symbolId));
    }

    private static List<List<String>> levels(TreeMap<BigDecimal, BigDecimal> side) {
        List<List<String>> out = new ArrayList<>();
        side.forEach((price, qty) -> out.add(Arrays.asList(price.toPlainString(), qty.toPlainString())));
        return out;
    }

    private static JSONObject book(ExchangeServer s, String symbol, Call c) {
        JSONObject book = s.state.getJSONObject("orderBooks").getJSONObject(symbol);
        if (book == null) throw c.error("31001", "Unknown symbol");
        return book;
    }

    /** "1m", "15m", "1h", "4h", "1d", "1w", "1M" (30 days) in ms. */
    static long intervalMs(String interval) {
        long n = Long.parseLong(interval.substring(0, interval.length() - 1));
        switch (interval.charAt(interval.length() - 1)) {
            case 'h': return n * 3600000L;
            case 'd': return n * 86400000L;
            case 'w': return n * 7 * 86400000L;
            case 'M': return n * 30 * 86400000L;
            default: return n * 60000L;
        }
    }

    private static Series series(ExchangeServer s, Call c) {
        return series(s, c.params.get("symbol"), c);
    }

    private static synchronized Series series(ExchangeServer s, String symbol, Call c) {
        JSONObject book = book(s, symbol, c);
        return SERIES.computeIfAbsent(symbol, k -> new Series(k, book));
    }

    /** One symbol's 1-minute bars, oldest first, generated backwards from the book's mid price. */
    static class Series {
        final long start;
        final double[] open, high, low, close, volume;
        final int scale;

        Series(String symbol, JSONObject book) {
            scale = book.getBigDecimal("tick").scale();
            double bestAsk = Double.MAX_VALUE, bestBid = 0;
            for (Object o : book.getJSONArray("orders")) {
                JSONObject order = (JSONObject) o;
                double p = order.getDoubleValue("price");
                if ("SELL".equals(order.getString("side"))) bestAsk = Math.min(bestAsk, p);
                else bestBid = Math.max(bestBid, p);
            }
            int n = DAYS * 1440;
            start = (System.currentTimeMillis() / 60000 - n + 1) * 60000;
            open = new double[n];
            high = new double[n];
            low = new double[n];
            close = new double[n];
            volume = new double[n];
            Random random = new Random(symbol.hashCode());
            double price = (bestAsk + bestBid) / 2;
            for (int i = n - 1; i >= 0; i--) {
                close[i] = price;
                price = price * (1 + random.nextGaussian() * 0.001);
                open[i] = price;
                high[i] = Math.max(open[i], close[i]) * (1 + random.nextDouble() * 0.0005);
                low[i] = Math.min(open[i], close[i]) * (1 - random.nextDouble() * 0.0005);
                volume[i] = random.nextDouble() * 10;
            }
        }

        /** Adds minute i, older than the minutes already in bar [time, open, high, low, close, volume]. */
        void add(double[] bar, int i) {
            bar[1] = open[i];
            bar[2] = Math.max(bar[2], high[i]);
            bar[3] = Math.min(bar[3], low[i]);
            bar[5] += volume[i];
        }

        String price(double value) {
            return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        }

        String volume(double value) {
            return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).toPlainString();
        }
    }
}
