/*
 * Builds a form-encoded string from a parameter map, encoding each key and each value's toString
 * as UTF-8.
 */
package com.u17173.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Gives "k=v&k2=v2" with URL-encoded keys and values; null values are skipped.
 */
public class UrlEncodeFormParamConverter implements ParamConverter {
    @Override
    public String convert(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        // A null map gives the empty string, as does a map whose values are all null.
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // The separator goes only between pairs: a map iterating as {a=1, b=null, c="x y"}
            // gives a=1&c=x+y.
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(encode(entry.getKey())).append("=").append(encode(entry.getValue().toString()));
        }
        return builder.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so this fallback to the raw text is not expected
            // to run.
            return text;
        }
    }
}
