package io.bhex.exchange;

import com.alibaba.fastjson.JSONObject;

/**
 * The signed-in user's point-card balances.
 */
class PointCardRoutes {

    static void register(ExchangeServer s) {
        s.route("/api/point_card/balance_list", true, c -> new JSONObject().fluentPut("balanceList", s.rowsOf("pointCards", c.user)));
    }
}
