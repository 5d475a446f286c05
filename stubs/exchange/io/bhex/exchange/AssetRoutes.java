package io.bhex.exchange;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rates, the user's balances per account kind (1 wallet, 2 option, 3 futures, 4 margin), option
 * positions, coin-plus holdings, the all-asset totals and a token's withdraw quota, all computed
 * from the state. Token prices are in the legal money; totals are in USDT.
 */
class AssetRoutes {
    static final String UNIT = "USDT";

    static void register(ExchangeServer s) {
        s.route("/api/quote/rates", false, c -> {
            JSONObject btc = new JSONObject(), legal = new JSONObject();
            for (Object o : s.state.getJSONArray("tokens")) {
                String id = ((JSONObject) o).getString("tokenId");
                btc.put(id, str(value(s, id, BigDecimal.ONE, "BTC")));
                legal.put(id, str(price(s, id)));
            }
            return new JSONObject().fluentPut("legalSymbol", s.state.getJSONObject("legal").getString("symbol")).fluentPut("btc", btc).fluentPut("legal", legal);
        });
        s.route("/api/quote/option/symbols", false, c -> new JSONObject().fluentPut("array", s.state.getJSONArray("optionSymbols")).fluentPut("exploreToken", s.state.getJSONArray("exploreToken")));
        Row valued = (b, row) -> row.fluentPut("total", str(total(b))).fluentPut("btcValue", str(value(s, row.getString("tokenId"), total(b), "BTC")));
        s.route("/api/asset/balances", true, c -> array(balances(s, c.user, 1, valued)));
        s.route("/api/asset/token", true, c -> {
            JSONArray rows = new JSONArray();
            for (Object o : balances(s, c.user, 1, valued)) {
                JSONObject row = ((JSONObject) o).fluentPut("accountId", account(s, c.user, 1).getString("accountId"));
                if (row.getString("tokenId").equals(c.params.get("tokenId"))) rows.add(row);
            }
            return array(rows);
        });
        s.route("/api/asset/withdraw/quota", true, c -> {
            JSONObject wallet = account(s, c.user, 1);
            if (!wallet.getString("accountId").equals(c.params.get("accountId"))) throw c.error("31001", "No such account");
            JSONObject token = token(s, c.params.get("tokenId"));
            BigDecimal free = BigDecimal.ZERO;
            for (Object o : wallet.getJSONArray("balances")) {
                if (((JSONObject) o).getString("tokenId").equals(token.getString("tokenId"))) free = num((JSONObject) o, "free");
            }
            return new JSONObject().fluentPut("fee", token.getString("fee")).fluentPut("minQuantity", token.getString("minWithdraw"))
                    .fluentPut("availableWithdrawQuota", str(free.min(num(token, "dayQuota")))).fluentPut("allowWithdraw", token.getBooleanValue("allowWithdraw"));
        });
        s.route("/api/futures/asset", true, c -> array(balances(s, c.user, 3, (b, row) -> row.fluentPut("availableMargin", b.getString("free")).fluentPut("positionMargin", b.getString("position")).fluentPut("orderMargin", b.getString("locked")))));
        s.route("/api/option/asset", true, c -> array(balances(s, c.user, 2, (b, row) -> {
            BigDecimal margin = BigDecimal.ZERO;
            for (Object o : holds(s, c.user)) {
                if (((JSONObject) o).getString("quoteTokenId").equals(row.getString("tokenId"))) margin = margin.add(num((JSONObject) o, "margin"));
            }
            return row.fluentPut("available", b.getString("free")).fluentPut("margin", str(margin));
        })));
        s.route("/api/option/hold_orders", true, c -> array(holds(s, c.user)));
        s.route("/api/finance/asset", true, c -> array(s.rowsOf("coinplusHoldings", c.user)));
        s.route("/api/margin/asset", true, c -> array(balances(s, c.user, 4, (b, row) -> valued.fill(b, row).fluentPut("loanAmount", b.getString("loan")))));
        s.route("/api/margin/all_position", true, c -> {
            BigDecimal total = BigDecimal.ZERO, net = BigDecimal.ZERO, locked = BigDecimal.ZERO;
            for (Object o : account(s, c.user, 4).getJSONArray("balances")) {
                JSONObject b = (JSONObject) o;
                String id = b.getString("tokenId");
                total = total.add(value(s, id, total(b), "BTC"));
                net = net.add(value(s, id, total(b).subtract(num(b, "loan")), "BTC"));
                locked = locked.add(value(s, id, num(b, "locked"), "BTC"));
            }
            return new JSONObject().fluentPut("total", str(total)).fluentPut("marginAmount", str(net.subtract(locked))).fluentPut("occupyMargin", str(locked));
        });
        s.route("/api/asset/all", true, c -> {
            BigDecimal[] sums = new BigDecimal[5];
            int[] types = {1, 3, 2, 4};
            for (int i = 0; i < types.length; i++) {
                sums[i] = BigDecimal.ZERO;
                for (Object o : account(s, c.user, types[i]).getJSONArray("balances")) {
                    JSONObject b = (JSONObject) o;
                    BigDecimal amount = total(b).add(num(b, "position")).subtract(num(b, "loan"));
                    sums[i] = sums[i].add(value(s, b.getString("tokenId"), amount, UNIT));
                }
            }
            sums[4] = BigDecimal.ZERO;
            for (Object o : holds(s, c.user)) {
                JSONObject h = (JSONObject) o;
                sums[4] = sums[4].add(value(s, h.getString("quoteTokenId"), num(h, "positionRights"), UNIT));
            }
            BigDecimal finance = BigDecimal.ZERO;
            for (Object o : s.rowsOf("coinplusHoldings", c.user)) {
                finance = finance.add(value(s, ((JSONObject) o).getString("token"), num((JSONObject) o, "total"), UNIT));
            }
            BigDecimal all = finance;
            for (BigDecimal sum : sums) all = all.add(sum);
            return new JSONObject().fluentPut("unit", UNIT).fluentPut("totalAsset", str(all)).fluentPut("coinAsset", str(sums[0])).fluentPut("futuresCoinAsset", str(sums[1]))
                    .fluentPut("optionCoinAsset", str(sums[2])).fluentPut("optionAsset", str(sums[4])).fluentPut("financeAsset", str(finance));
        });
    }

    interface Row {
        JSONObject fill(JSONObject balance, JSONObject row);
    }

    /** One row per balance of the user's account of this type: tokenId, tokenName and what fill adds. */
    static JSONArray balances(ExchangeServer s, String user, int type, Row fill) {
        JSONArray rows = new JSONArray();
        for (Object o : account(s, user, type).getJSONArray("balances")) {
            JSONObject b = (JSONObject) o;
            JSONObject row = new JSONObject().fluentPut("tokenId", b.getString("tokenId")).fluentPut("tokenName", token(s, b.getString("tokenId")).getString("tokenName"))
                    .fluentPut("free", b.getString("free")).fluentPut("locked", b.getString("locked"));
            rows.add(fill.fill(b, row));
        }
        return rows;
    }

    /** The user's option positions joined with their symbols: change and rights at the symbol's price. */
    static JSONArray holds(ExchangeServer s, String user) {
        JSONArray rows = new JSONArray();
        for (Object o : s.rowsOf("optionHolds", user)) {
            JSONObject h = (JSONObject) o, sym = null;
            for (Object so : s.state.getJSONArray("optionSymbols")) {
                if (((JSONObject) so).getString("symbolId").equals(h.getString("symbolId"))) sym = (JSONObject) so;
            }
            BigDecimal price = num(sym, "price"), avg = num(h, "averagePrice"), position = num(h, "position");
            JSONObject row = (JSONObject) h.clone();
            for (String k : new String[]{"symbolName", "quoteTokenId", "quoteTokenName", "indices", "strikePrice", "price"}) row.put(k, sym.get(k));
            row.put("changed", str(price.subtract(avg).multiply(position)));
            row.put("changedRate", price.subtract(avg).multiply(new BigDecimal(position.signum() * 100)).divide(avg, 2, RoundingMode.DOWN).toPlainString());
            row.put("positionRights", str(price.multiply(position)));
            rows.add(row);
        }
        return rows;
    }

    static JSONObject account(ExchangeServer s, String user, int type) {
        for (Object o : s.rowsOf("accounts", user)) {
            if (((JSONObject) o).getIntValue("accountType") == type) return (JSONObject) o;
        }
        return new JSONObject().fluentPut("balances", new JSONArray());
    }

    static JSONObject token(ExchangeServer s, String tokenId) {
        for (Object o : s.state.getJSONArray("tokens")) {
            if (((JSONObject) o).getString("tokenId").equals(tokenId)) return (JSONObject) o;
        }
        throw new Call.ApiError("31002", "No such token");
    }

    static BigDecimal price(ExchangeServer s, String tokenId) {
        return num(token(s, tokenId), "price");
    }

    /** amount of tokenId in unit, cut to 8 decimals. */
    static BigDecimal value(ExchangeServer s, String tokenId, BigDecimal amount, String unit) {
        return amount.multiply(price(s, tokenId)).divide(price(s, unit), 8, RoundingMode.DOWN);
    }

    static BigDecimal total(JSONObject balance) {
        return num(balance, "free").add(num(balance, "locked"));
    }

    static BigDecimal num(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    static String str(BigDecimal n) {
        return n.signum() == 0 ? "0" : n.stripTrailingZeros().toPlainString();
    }

    static JSONObject array(JSONArray rows) {
        return new JSONObject().fluentPut("array", rows);
    }
}
