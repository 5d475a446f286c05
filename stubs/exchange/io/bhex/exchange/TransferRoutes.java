package io.bhex.exchange;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import static io.bhex.exchange.AssetRoutes.array;
import static io.bhex.exchange.AssetRoutes.num;
import static io.bhex.exchange.AssetRoutes.str;

/**
 * Transfers between the user's accounts: the token lists per account kind, the margin token
 * config, the account list, what an account can transfer out of a token (its free balance less
 * its loan) and the transfer, which moves that much from the source's free balance to the target's.
 */
class TransferRoutes {

    static void register(ExchangeServer s) {
        s.route("/api/basic/tokens", false, c -> {
            JSONArray tokens = new JSONArray();
            for (Object o : s.state.getJSONArray("tokens")) {
                JSONObject t = (JSONObject) o;
                tokens.add(new JSONObject().fluentPut("tokenId", t.get("tokenId")).fluentPut("tokenName", t.get("tokenName")));
            }
            return new JSONObject().fluentPut("tokens", tokens).fluentPut("futuresCoinToken", s.state.get("futuresCoinToken"))
                    .fluentPut("optionCoinToken", s.state.get("optionCoinToken"));
        });
        s.route("/api/margin/token/config", false, c -> {
            JSONArray rows = new JSONArray();
            String tokenId = c.params.get("tokenId");
            for (Object o : s.state.getJSONArray("marginTokens")) {
                if (tokenId == null || tokenId.isEmpty() || tokenId.equals(((JSONObject) o).getString("tokenId"))) rows.add(o);
            }
            return array(rows);
        });
        s.route("/api/account/list", true, c -> {
            JSONArray rows = new JSONArray();
            for (Object o : s.rowsOf("accounts", c.user)) {
                JSONObject a = (JSONObject) o;
                rows.add(new JSONObject().fluentPut("accountId", a.get("accountId")).fluentPut("accountType", a.get("accountType"))
                        .fluentPut("accountIndex", a.get("accountIndex")).fluentPut("accountName", a.get("accountName")));
            }
            return array(rows);
        });
        s.route("/api/asset/transferable", true, c -> new JSONObject().fluentPut("amount",
                str(available(account(s, c, c.params.get("accountType"), c.params.get("accountIndex")), c.params.get("tokenId")))));
        s.route("/api/margin/avail_withdraw", true, c -> new JSONObject().fluentPut("availWithdrawAmount",
                str(available(account(s, c, "4", "0"), c.params.get("tokenId")))));
        s.route("/api/asset/transfer", true, c -> {
            JSONObject from = account(s, c, c.params.get("fromType"), c.params.get("fromIndex"));
            JSONObject to = account(s, c, c.params.get("toType"), c.params.get("toIndex"));
            String tokenId = AssetRoutes.token(s, c.params.get("tokenId")).getString("tokenId");
            BigDecimal quantity = new BigDecimal(c.params.get("quantity"));
            if (from == to) throw c.error("31004", "Source and target are the same account");
            if (quantity.signum() <= 0 || quantity.compareTo(available(from, tokenId)) > 0) throw c.error("31003", "Insufficient balance");
            JSONObject source = balance(from, tokenId, true), target = balance(to, tokenId, true);
            source.put("free", str(num(source, "free").subtract(quantity)));
            target.put("free", str(num(target, "free").add(quantity)));
            return new JSONObject();
        });
    }

    /** The user's account of this type and index. */
    private static JSONObject account(ExchangeServer s, Call c, String type, String index) {
        for (Object o : s.rowsOf("accounts", c.user)) {
            JSONObject a = (JSONObject) o;
            if (a.getString("accountType").equals(type) && a.getString("accountIndex").equals(index)) return a;
        }
        throw c.error("31001", "No such account");
    }

    /** The account's balance of the token; with add, a zero balance is added when it has none. */
    private static JSONObject balance(JSONObject account, String tokenId, boolean add) {
        for (Object o : account.getJSONArray("balances")) {
            if (((JSONObject) o).getString("tokenId").equals(tokenId)) return (JSONObject) o;
        }
        JSONObject b = new JSONObject().fluentPut("tokenId", tokenId).fluentPut("free", "0").fluentPut("locked", "0");
        if (add) account.getJSONArray("balances").add(b);
        return b;
    }

    private static BigDecimal available(JSONObject account, String tokenId) {
        JSONObject b = balance(account, tokenId, false);
        return num(b, "free").subtract(num(b, "loan")).max(BigDecimal.ZERO);
    }
}
