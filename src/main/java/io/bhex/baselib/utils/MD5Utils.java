package io.bhex.baselib.utils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 as lowercase hex, the names OkHttp's Cache gives its files.
 */
public class MD5Utils {

    public static String encode(String text) {
        return DigestUtils.md5Hex(text);
    }
}
