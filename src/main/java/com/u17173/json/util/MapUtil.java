/*
 * Converts between flat string maps and JSON. toJson writes the object text by hand, escaping with
 * JsonStringUtil, and toMap reads an org.json JSONObject back into a HashMap. A JSON null survives
 * the round trip as a null map value.
 */
package com.u17173.json.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Map<String, String> 与 json 对象互转。
 */
public class MapUtil {

    /**
     * A null map gives "null"; keys and values are escaped, a null value is written as null.
     */
    public static String toJson(Map<String, String> map) {
        if (map == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("{");
        int index = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // index++ > 0 puts a comma before every entry except the first: {a=1, b=null} gives
            // {"a":"1","b":null}.
            if (index++ > 0) {
                builder.append(",");
            }
            builder.append("\"").append(JsonStringUtil.escapeJsonString(entry.getKey())).append("\":");
            if (entry.getValue() == null) {
                builder.append("null");
            } else {
                builder.append("\"").append(JsonStringUtil.escapeJsonString(entry.getValue())).append("\"");
            }
        }
        return builder.append("}").toString();
    }

    public static Map<String, String> toMap(JSONObject jsonObject) {
        // Sized from the key count; a null jsonObject throws NullPointerException here.
        Map<String, String> map = new HashMap<>(jsonObject.length());
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // isNull is checked first so a JSON null becomes a real null value, not whatever
            // string optString would give; other values come back in string form, so 5 becomes
            // "5".
            map.put(key, jsonObject.isNull(key) ? null : jsonObject.optString(key));
        }
        return map;
    }
}
