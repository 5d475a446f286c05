/*
 * Holds kline kind labels and values in static fields, with one lazily created instance whose
 * initKind empties the shared map.
 */
package com.ralvevio.kline;

import android.content.Context;

import java.util.HashMap;

public class KlineKind {
    public static KlineKind _instance;
    public static HashMap<String, String> kind_t_map = new HashMap();
    public static String KIND_T_LABLE = "KIND_T";
    public static String KIND_MAIN_LABLE = "KIND_M";
    public static String KIND_SUB_LABLE = "KIND_S";
    public static String KIND_T;
    public static String KIND_MAIN ;
    public static String KIND_SUB ;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static KlineKind getInstance() {
        if (null == _instance) {
            _instance = new KlineKind();
        }
        return _instance;
    }

    private KlineKind() {
    }

    public void initKind(Context context) {
        // The map is static, so clearing it affects every caller.
        kind_t_map.clear();
    }
}
