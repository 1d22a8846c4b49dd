/*
 * Turns a URL-encoded answer into a map and reads its result code, for use by the two account
 * requests.
 */
package com.huawei.hwid.core.request2;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads an answer of the form key=value&key=value into a map, the values URL-decoded.
 */
final class UrlResponse {
    private UrlResponse() {
    }

    static Map<String, String> parse(String response) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(response)) {
            return map;
        }
        for (String pair : response.split("&")) {
            int index = pair.indexOf('=');
            // Pairs without '=' or with an empty key are dropped, keys stay encoded, and a
            // repeated key keeps its last value: "a=x%20y&=z&b" gives {a="x y"}.
            if (index > 0) {
                map.put(pair.substring(0, index), Uri.decode(pair.substring(index + 1)));
            }
        }
        return map;
    }

    static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
