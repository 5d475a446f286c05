package io.bhex.exchange;

import com.alibaba.fastjson.JSONObject;

/**
 * The signed-in user's invitation: the share link carries the user's invite code.
 */
class InviteRoutes {

    static void register(ExchangeServer s) {
        s.route("/api/invite/share_info", true, c -> {
            JSONObject invite = s.state.getJSONObject("invite");
            String code = invite.getJSONObject("codes").getString(c.user);
            if (code == null) throw c.error("40001", "No invite code");
            JSONObject answer = new JSONObject();
            answer.put("shareUrl", invite.getString("shareBaseUrl") + "?invite_code=" + code);
            return answer;
        });
    }
}
