package io.bhex.baselib.network.params;

import java.util.Map;

/**
 * A GET request: its parameters go into the query.
 */
public class GetParams extends BaseParams {

    public GetParams(String path) {
        super(path);
    }

    public GetParams addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
