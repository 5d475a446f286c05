package io.bhex.exchange;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

/**
 * Tokens and the signed-in user's saved withdraw addresses: list (all, or one token's, optionally
 * one chain's) and delete.
 */
class AddressRoutes {

    static void register(ExchangeServer s) {
        s.route("/api/asset/tokens", false, c -> array(s.state.getJSONArray("tokens")));
        s.route("/api/asset/address/list", true, c -> {
            JSONArray array = s.rowsOf("addresses", c.user);
            array.removeIf(o -> !matches(c.params.get("tokenId"), o, "tokenId") || !matches(c.params.get("chainType"), o, "chainType"));
            return array(array);
        });
        s.route("/api/asset/address/delete", true, c -> {
            for (Iterator<Object> it = s.state.getJSONArray("addresses").iterator(); it.hasNext(); ) {
                JSONObject a = (JSONObject) it.next();
                if (a.getString("id").equals(c.params.get("addressId")) && a.getString("userId").equals(c.user)) {
                    it.remove();
                    return new JSONObject();
                }
            }
            throw c.error("31001", "No such address");
        });
    }

    private static JSONObject array(JSONArray array) {
        JSONObject answer = new JSONObject();
        answer.put("array", array);
        return answer;
    }

    /** An empty or missing filter matches every row. */
    private static boolean matches(String filter, Object row, String key) {
        return filter == null || filter.isEmpty() || filter.equals(((JSONObject) row).getString(key));
    }
}
