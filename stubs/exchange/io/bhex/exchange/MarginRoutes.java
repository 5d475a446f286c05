package io.bhex.exchange;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/**
 * Margin loans: the user's loans newest first (token filter, one loan by id, pages after an id)
 * and repayment from the margin account's balance of the loan's token.
 */
class MarginRoutes {

    static void register(ExchangeServer s) {
        s.route("/api/margin/loan/orders", true, c -> {
            String token = c.params.getOrDefault("tokenId", "");
            String id = c.params.getOrDefault("loanOrderId", "");
            String from = c.params.getOrDefault("fromId", "");
            int limit = Integer.parseInt(c.params.getOrDefault("limit", "20"));
            JSONArray page = new JSONArray();
            for (Object o : s.state.getJSONArray("loans")) {
                JSONObject loan = (JSONObject) o;
                if (page.size() < limit && c.user.equals(loan.getString("userId"))
                        && (token.isEmpty() || token.equalsIgnoreCase(loan.getString("tokenId")))
                        && (id.isEmpty() || id.equals(loan.getString("loanOrderId")))
                        && (from.isEmpty() || loan.getLongValue("loanOrderId") < Long.parseLong(from))) {
                    page.add(loan);
                }
            }
            return AssetRoutes.array(page);
        });
        // repayType 1: the amount of principal plus all unpaid interest; 2: the amount, interest first
        s.route("/api/margin/repay", true, c -> {
            JSONObject loan = loan(s, c);
            BigDecimal amount = new BigDecimal(c.params.get("amount"));
            BigDecimal interest = loan.getBigDecimal("interestUnpaid");
            if (!"1".equals(c.params.get("repayType"))) interest = interest.min(amount);
            BigDecimal principal = "1".equals(c.params.get("repayType")) ? amount : amount.subtract(interest);
            if (principal.compareTo(loan.getBigDecimal("unpaidAmount")) > 0) throw c.error("32002", "More than the loan");
            return repay(s, c, loan, principal, interest);
        });
        s.route("/api/margin/repay/all", true, c -> {
            JSONObject loan = loan(s, c);
            return repay(s, c, loan, loan.getBigDecimal("unpaidAmount"), loan.getBigDecimal("interestUnpaid"));
        });
    }

    private static JSONObject loan(ExchangeServer s, Call c) {
        for (Object o : s.state.getJSONArray("loans")) {
            JSONObject loan = (JSONObject) o;
            if (loan.getString("loanOrderId").equals(c.params.get("loanOrderId")) && c.user.equals(loan.getString("userId"))
                    && loan.getString("accountId").equals(c.params.get("accountId"))) return loan;
        }
        throw c.error("32000", "No such loan");
    }

    /** Takes principal + interest from the balance (refused when it is short) and books them on the loan. */
    private static JSONObject repay(ExchangeServer s, Call c, JSONObject loan, BigDecimal principal, BigDecimal interest) {
        JSONObject balance = balance(s, loan);
        BigDecimal total = principal.add(interest);
        if (balance == null || total.compareTo(balance.getBigDecimal("free")) > 0) throw c.error("32001", "Insufficient balance");
        balance.put("free", balance.getBigDecimal("free").subtract(total).toPlainString());
        if (balance.containsKey("loan")) balance.put("loan", balance.getBigDecimal("loan").subtract(principal).toPlainString());
        loan.put("unpaidAmount", loan.getBigDecimal("unpaidAmount").subtract(principal).toPlainString());
        loan.put("interestUnpaid", loan.getBigDecimal("interestUnpaid").subtract(interest).toPlainString());
        loan.put("interestPaid", loan.getBigDecimal("interestPaid").add(interest).toPlainString());
        return new JSONObject();
    }

    /** The loan account's balance of the loan's token. */
    private static JSONObject balance(ExchangeServer s, JSONObject loan) {
        for (Object a : s.state.getJSONArray("accounts")) {
            for (Object b : ((JSONObject) a).getJSONArray("balances")) {
                if (((JSONObject) a).getString("accountId").equals(loan.getString("accountId"))
                        && ((JSONObject) b).getString("tokenId").equals(loan.getString("tokenId"))) return (JSONObject) b;
            }
        }
        return null;
    }
}
