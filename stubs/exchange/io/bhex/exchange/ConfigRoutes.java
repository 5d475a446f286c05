package io.bhex.exchange;

/**
 * The broker's app configuration: the share config (open URL, title, description, logo, watermark)
 * and which optional functions are on, as the state holds them.
 */
class ConfigRoutes {

    static void register(ExchangeServer s) {
        s.route("/api/config/share", false, c -> s.state.getJSONObject("shareConfig"));
        s.route("/api/config/app", false, c -> s.state.getJSONObject("config"));
    }
}
