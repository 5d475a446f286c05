package io.bhex.exchange;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The signed-in user's orders.
 */
class TradeRoutes {
    static final List<String> OPEN_STATUSES = Arrays.asList("NEW", "PARTIALLY_FILLED");

    static void register(ExchangeServer s) {
        s.route("/api/order/open_orders", true, c -> {
            JSONArray open = new JSONArray();
            for (Object o : s.rowsOf("orders", c.user)) {
                if (OPEN_STATUSES.contains(((JSONObject) o).getString("status"))) open.add(o);
            }
            return new JSONObject().fluentPut("array", open);
        });
    }
}
