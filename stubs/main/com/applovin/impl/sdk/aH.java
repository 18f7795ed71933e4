// Stand-in for AppLovin's string helpers (obfuscated "aH" in com.applovin.impl.sdk).
package com.applovin.impl.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class aH {
    private aH() {
    }

    // URL-encoded
    static String e(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
