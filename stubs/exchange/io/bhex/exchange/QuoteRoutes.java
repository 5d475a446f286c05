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
 * symbol's 1-minute series: DAYS days of a random walk (seeded by the symbol) ending at the book's
 * mid price at the minute the series is first asked for. K-lines aggregate it to the asked
 * interval, tickers and trades read its latest minutes. Also the token introductions (seed
 * "tokenIntroductions"), the users' favorite symbols (seed "favorites": user id -> list) and the
 * margin quote tokens and symbols (seed "marginQuoteTokens", "marginSymbols").
 */
class QuoteRoutes {
    static final int DAYS = 100;
    private static final Map<String, Series> SERIES = new HashMap<>();
    private static final long[] UNIT_MS = {60000L, 3600000L, 86400000L, 7 * 86400000L, 30 * 86400000L};

    static void register(ExchangeServer s) {
        s.route("/api/quote/klines", false, c -> {
            Series series = series(s, c.params.get("symbol"), c);
            String interval = c.params.get("interval");
            // "1m", "15m", "1h", "4h", "1d", "1w", "1M" (30 days)
            long ms = Long.parseLong(interval.substring(0, interval.length() - 1)) * UNIT_MS["mhdwM".indexOf(interval.charAt(interval.length() - 1))];
            long endTime = Long.parseLong(c.params.getOrDefault("endTime", "0"));
            int limit = Integer.parseInt(c.params.getOrDefault("limit", "500"));
            // The minutes before endTime, grouped from the newest back into interval buckets.
            int last = endTime <= 0 ? series.m.length : (int) Math.max(0, Math.min(series.m.length, (endTime - series.start + 59999) / 60000));
            List<double[]> bars = new ArrayList<>();
            for (int i = last - 1; i >= 0; i--) {
                long open = (series.start + i * 60000L) / ms * ms;
                if (bars.isEmpty() || bars.get(bars.size() - 1)[0] != open) {
                    if (bars.size() == limit) break;
                    bars.add(series.bar(open, i));
                }
                series.add(bars.get(bars.size() - 1), i);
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
                int n = series.m.length;
                double[] day = series.bar(series.start + (n - 1) * 60000L, n - 1);
                for (int i = n - 1; i >= n - 1440; i--) series.add(day, i);
                tickers.add(new JSONObject(true).fluentPut("s", symbol).fluentPut("t", (long) day[0])
                        .fluentPut("c", series.price(day[4])).fluentPut("o", series.price(day[1])).fluentPut("h", series.price(day[2]))
                        .fluentPut("l", series.price(day[3])).fluentPut("v", series.volume(day[5])));
            }
            return data(tickers);
        });
        s.route("/api/quote/trades", false, c -> {
            // One trade per minute at its close, newest first; a falling minute was a sell.
            Series series = series(s, c.params.get("symbol"), c);
            List<JSONObject> trades = new ArrayList<>();
            for (int i = series.m.length - 1; i >= series.m.length - 20; i--) {
                trades.add(new JSONObject(true).fluentPut("t", series.start + i * 60000L + 59000).fluentPut("p", series.price(series.m[i][3]))
                        .fluentPut("q", series.volume(series.m[i][4])).fluentPut("m", series.m[i][3] < series.m[i][0]));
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
                ("SELL".equals(order.getString("side")) ? asks : bids).merge(order.getBigDecimal("price").setScale(scale, RoundingMode.HALF_UP),
                        order.getBigDecimal("quantity"), BigDecimal::add);
            }
            return new JSONObject(true).fluentPut("a", levels(asks)).fluentPut("b", levels(bids));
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
            list.add(new JSONObject(true).fluentPut("exchangeId", c.params.get("exchangeId")).fluentPut("symbolId", c.params.get("symbolId")));
            return new JSONObject();
        });
        s.route("/api/quote/margin/symbols", false, c -> {
            // Each quote token with its margin symbols (by quoteTokenId), and all margin symbols.
            JSONArray symbols = s.state.getJSONArray("marginSymbols"), tokens = new JSONArray();
            for (Object o : s.state.getJSONArray("marginQuoteTokens")) {
                JSONObject token = (JSONObject) ((JSONObject) o).clone();
                JSONArray own = new JSONArray();
                for (Object symbol : symbols) {
                    if (token.getString("tokenId").equals(((JSONObject) symbol).getString("quoteTokenId"))) own.add(symbol);
                }
                tokens.add(token.fluentPut("quoteTokenSymbols", own));
            }
            return new JSONObject().fluentPut("marginQuoteToken", tokens).fluentPut("marginSymbol", symbols);
        });
        s.route("/api/user/favorite/sort", true, c -> {
            // The favorites listed ("a,b") in that order; the unlisted ones are removed.
            JSONArray list = favorites(s, c), sorted = new JSONArray();
            for (String id : c.params.get("symbolIds").split(",")) {
                for (Object o : list) {
                    if (((JSONObject) o).getString("symbolId").equals(id)) sorted.add(o);
                }
            }
            list.clear();
            list.addAll(sorted);
            return new JSONObject();
        });
        s.route("/api/user/favorite/cancel", true, c -> {
            if (!remove(favorites(s, c), c.params.get("symbolId"))) throw c.error("31003", "Not a favorite");
            return new JSONObject();
        });
    }

    private static JSONObject data(Object list) {
        return new JSONObject().fluentPut("data", list);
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

    private static synchronized Series series(ExchangeServer s, String symbol, Call c) {
        JSONObject book = book(s, symbol, c);
        return SERIES.computeIfAbsent(symbol, k -> new Series(k, book));
    }

    /** One symbol's 1-minute bars m[i] = {open, high, low, close, volume}, oldest first. */
    static class Series {
        final long start;
        final double[][] m = new double[DAYS * 1440][];
        final int scale;

        Series(String symbol, JSONObject book) {
            scale = book.getBigDecimal("tick").scale();
            double bestAsk = Double.MAX_VALUE, bestBid = 0;
            for (Object o : book.getJSONArray("orders")) {
                double p = ((JSONObject) o).getDoubleValue("price");
                if ("SELL".equals(((JSONObject) o).getString("side"))) bestAsk = Math.min(bestAsk, p);
                else bestBid = Math.max(bestBid, p);
            }
            start = (System.currentTimeMillis() / 60000 - m.length + 1) * 60000;
            Random random = new Random(symbol.hashCode());
            // Walks back in time from the mid price.
            double close = (bestAsk + bestBid) / 2;
            for (int i = m.length - 1; i >= 0; i--) {
                double open = close * (1 + random.nextGaussian() * 0.001);
                m[i] = new double[]{open, Math.max(open, close) * (1 + random.nextDouble() * 0.0005),
                        Math.min(open, close) * (1 - random.nextDouble() * 0.0005), close, random.nextDouble() * 10};
                close = open;
            }
        }

        /** An empty bar {time, open, high, low, close, volume} closing at minute i. */
        double[] bar(long time, int i) {
            return new double[]{time, 0, 0, Double.MAX_VALUE, m[i][3], 0};
        }

        /** Adds minute i, older than the minutes already in the bar. */
        void add(double[] bar, int i) {
            bar[1] = m[i][0];
            bar[2] = Math.max(bar[2], m[i][1]);
            bar[3] = Math.min(bar[3], m[i][2]);
            bar[5] += m[i][4];
        }

        String price(double value) {
            return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        }

        String volume(double value) {
            return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).toPlainString();
        }
    }
}
