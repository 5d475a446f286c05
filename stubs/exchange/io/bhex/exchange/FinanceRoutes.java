package io.bhex.exchange;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Finance products and the signed-in user's coin-plus orders (newest first).
 */
class FinanceRoutes {

    static void register(ExchangeServer s) {
        s.route("/api/finance/product/list", false, c -> array(s.state.getJSONArray("financeProducts")));
        s.route("/api/finance/order/list", true, c -> {
            JSONArray orders = new JSONArray();
            for (Object o : s.state.getJSONArray("coinPlusOrders")) {
                if (c.user.equals(((JSONObject) o).getString("userId"))) orders.add(o);
            }
            orders.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createdAt"), ((JSONObject) a).getLongValue("createdAt")));
            return array(orders);
        });
    }

    private static JSONObject array(JSONArray items) {
        JSONObject o = new JSONObject();
        o.put("array", items);
        return o;
    }
}
