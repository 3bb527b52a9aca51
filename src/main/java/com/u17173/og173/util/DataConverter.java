/*
 * Turns a JSON object string into a flat HashMap of its top-level keys and values.
 */
package com.u17173.og173.util;

import com.u17173.easy.common.EasyString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据转换帮助类.
 */
public class DataConverter {

    /**
     * json字符串转化为map.
     */
    public static Map<String, Object> jsonToMap(String json) {
        // The map is never null: it stays empty for empty input or when the string is not a valid
        // JSON object.
        Map<String, Object> map = new HashMap<>();

        if (EasyString.isEmpty(json)) {
            return map;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator iterator = jsonObject.keys();
            String key;
            Object value;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                // Nested objects and arrays stay as JSONObject and JSONArray, and JSON null
                // becomes JSONObject.NULL.
                value = jsonObject.get(key);
                map.put(key, value);
            }

            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

}
