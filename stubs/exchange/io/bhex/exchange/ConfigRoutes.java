package io.bhex.exchange;

/**
 * The broker's app configuration: the share config (open URL, title, description, logo, watermark).
 */
class ConfigRoutes {

    static void register(ExchangeServer s) {
        s.route("/api/config/share", false, c -> s.state.getJSONObject("shareConfig"));
    }
}
