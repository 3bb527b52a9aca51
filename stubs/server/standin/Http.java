/* Helpers of the publisher-server stand-in: query parsing and the success and error bodies. */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

final class Http {
    private Http() {
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 200 with {code, message, data}. */
    static PlatformServer.Answer ok(Object data) {
        return ok(data, "ok");
    }

    static PlatformServer.Answer ok(Object data, String message) {
        return ok(200, data, message);
    }

    /** A 200 whose body code is not 200: a success that asks the client for more. */
    static PlatformServer.Answer ok(int code, Object data, String message) {
        try {
            return new PlatformServer.Answer(200, new JSONObject()
                    .put("code", code).put("message", message).put("data", data == null ? JSONObject.NULL : data).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A non-2xx with {status_code, code, message, errors, error_code_url}. */
    static PlatformServer.Answer error(int status, int code, String message) {
        return error(status, code, message, null);
    }

    static PlatformServer.Answer error(int status, int code, String message, JSONObject errors) {
        try {
            return new PlatformServer.Answer(status, new JSONObject()
                    .put("status_code", status).put("code", code).put("message", message)
                    .put("errors", errors == null ? new JSONObject() : errors).put("error_code_url", "").toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
