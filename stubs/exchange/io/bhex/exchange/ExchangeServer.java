package io.bhex.exchange;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the exchange's HTTP API, which cannot be had here. Plain Java: state seeded from
 * stubs/exchange/seed.json, every request's signature checked, sessions by cookie. Success answers
 * HTTP 200 with the bean's JSON; errors answer HTTP 400 with {"code","msg"}. Requests are handled
 * one at a time on the server's thread.
 */
public class ExchangeServer {
    /** The salt Encode.encodeMD5 appends to the text it signs. */
    static final String SALT = "exchange.example";
    static final String NO_LOGIN = "30000";
    static final String BAD_SIGNATURE = "30001";

    public JSONObject state;
    /** au_token -> {user id, c_token} */
    final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> needLogin = new HashMap<>();
    private final HttpServer http;

    private ExchangeServer(int port) throws IOException {
        reset();
        routes();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The routing table: each area registers its paths. */
    private void routes() {
        AccountRoutes.register(this);
        AddressRoutes.register(this);
        ConfigRoutes.register(this);
        InviteRoutes.register(this);
        TradeRoutes.register(this);
        PointCardRoutes.register(this);
        AssetRoutes.register(this);
        FinanceRoutes.register(this);
        QuoteRoutes.register(this);
        TransferRoutes.register(this);
    }

    public static ExchangeServer start(int port) {
        try {
            return new ExchangeServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ExchangeServer server = start(Integer.getInteger("port", 8090));
        System.out.println("Exchange server stand-in listening on http://localhost:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Fresh state from the seed file; every session ends. */
    public void reset() {
        try {
            state = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/exchange/seed.json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sessions.clear();
    }

    public void route(String path, boolean needLogin, Route route) {
        routes.put(path, route);
        this.needLogin.put(path, needLogin);
    }

    /** The seeded user with this id, or null. */
    public JSONObject user(String userId) {
        for (Object o : state.getJSONArray("users")) {
            if (((JSONObject) o).getString("userId").equals(userId)) return (JSONObject) o;
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            body = answer(ex);
        } catch (Call.ApiError e) {
            status = 400;
            body = error(e.code, e.getMessage());
        } catch (Exception e) {
            status = 500;
            body = error("500", String.valueOf(e));
        }
        if (body == null) {
            status = 404;
            body = error("404", "no such path");
        }
        byte[] bytes = JSON.toJSONBytes(body);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Object answer(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Route route = routes.get(path);
        if (route == null) return null;
        Map<String, String> params = new TreeMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(ex), StandardCharsets.UTF_8), params);
        for (String key : new String[]{"time", "c_token", "sig"}) {
            String value = ex.getRequestHeaders().getFirst(key);
            if (value != null) params.put(key, value);
        }
        String[] session = sessions.get(cookie(ex, "au_token"));
        String user = session != null && session[1].equals(params.get("c_token")) ? session[0] : null;
        Call call = new Call(this, ex, params, user);
        if (!signed(params)) call.error(BAD_SIGNATURE, "Invalid signature");
        if (needLogin.get(path) && user == null) call.error(NO_LOGIN, "Please sign in");
        return route.handle(call);
    }

    /** The signature HttpUtils.sig computes: sorted key=value pairs, the salt, MD5 in hex. */
    static boolean signed(Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("sig")) text.append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((text + SALT).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5)).equals(params.get("sig"));
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header == null) return "";
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv[0].equals(name) && kv.length == 2) return kv[1];
        }
        return "";
    }

    private static JSONObject error(String code, String msg) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    /** The rows of a state collection that belong to this user (their "userId"). */
    public JSONArray rowsOf(String collection, String userId) {
        JSONArray rows = new JSONArray();
        for (Object o : state.getJSONArray(collection)) {
            if (userId.equals(((JSONObject) o).getString("userId"))) rows.add(o);
        }
        return rows;
    }
}
