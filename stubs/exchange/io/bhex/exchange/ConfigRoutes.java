package io.bhex.exchange;

/**
 * The broker's app configuration: which optional functions are on, and the share config (open URL,
 * title, description, logo, watermark).
 */
class ConfigRoutes {

    static void register(ExchangeServer s) {
        s.route("/api/app/config", false, c -> s.state.getJSONObject("config"));
        s.route("/api/config/share", false, c -> s.state.getJSONObject("shareConfig"));
    }
}
