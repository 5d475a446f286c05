package io.bhex.exchange;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.UUID;

/**
 * One request as a route sees it: its parameters (query, form and signing headers), the signed-in
 * user's id (null when none) and the means to answer an error or start a session.
 */
public class Call {
    public final Map<String, String> params;
    public final String user;
    private final ExchangeServer server;
    private final HttpExchange exchange;

    Call(ExchangeServer server, HttpExchange exchange, Map<String, String> params, String user) {
        this.server = server;
        this.exchange = exchange;
        this.params = params;
        this.user = user;
    }

    /** Ends the call with HTTP 400 and {"code": code, "msg": msg}. */
    public ApiError error(String code, String msg) {
        throw new ApiError(code, msg);
    }

    /** Signs the user in: session cookie au_token and the c_token every later request signs. */
    public void signIn(String userId) {
        String token = UUID.randomUUID().toString();
        String cToken = UUID.randomUUID().toString().replace("-", "");
        server.sessions.put(token, new String[]{userId, cToken});
        exchange.getResponseHeaders().add("Set-Cookie", "au_token=" + token + "; Path=/; Max-Age=604800; HttpOnly");
        exchange.getResponseHeaders().add("Set-Cookie", "c_token=" + cToken + "; Path=/; Max-Age=604800");
    }

    public static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
