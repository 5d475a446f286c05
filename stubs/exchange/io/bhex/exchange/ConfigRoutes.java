package io.bhex.exchange;

/**
 * The broker's app config (which optional functions are on), as the state holds it.
 */
class ConfigRoutes {

    static void register(ExchangeServer s) {
        s.route("/api/app/config", false, c -> s.state.getJSONObject("config"));
    }
}
