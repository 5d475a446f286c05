package io.bhex.exchange;

import com.alibaba.fastjson.JSONObject;

/**
 * Sign-in, the signed-in user's info and level.
 */
class AccountRoutes {

    static void register(ExchangeServer s) {
        s.route("/api/user/login", false, c -> {
            for (Object o : s.state.getJSONArray("users")) {
                JSONObject u = (JSONObject) o;
                if (u.getString("account").equals(c.params.get("account")) && u.getString("password").equals(c.params.get("password"))) {
                    c.signIn(u.getString("userId"));
                    return info(u);
                }
            }
            throw c.error("20001", "Wrong account or password");
        });
        s.route("/api/user/info", true, c -> info(s.user(c.user)));
        s.route("/api/user/level/info", true, c -> {
            for (Object o : s.state.getJSONArray("levels")) {
                if (((JSONObject) o).getString("levelId").equals(s.user(c.user).getString("levelId"))) return o;
            }
            return new JSONObject();
        });
    }

    /** The user as the app sees it: without the credentials. */
    private static JSONObject info(JSONObject user) {
        JSONObject info = (JSONObject) user.clone();
        info.remove("account");
        info.remove("password");
        return info;
    }
}
