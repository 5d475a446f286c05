package io.bhex.baselib.network.params;

import java.util.Map;

/**
 * A POST request: its parameters go into a form body.
 */
public class PostParams extends BaseParams {

    public PostParams(String path) {
        super(path);
    }

    public PostParams addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> postParams() {
        return params;
    }
}
