package io.bhex.exchange;

/**
 * One endpoint of the server: turns a call into the answer's JSON (a bean, map or JSONObject).
 */
@FunctionalInterface
public interface Route {
    Object handle(Call c) throws Exception;
}
