/*
 * Renders a params map as a JSON object string by hand. Top-level list values become arrays and
 * map values recurse into nested objects. String values are escaped through JsonStringUtil,
 * numbers and booleans use Java's own text, and null becomes null. Any other value type throws
 * IllegalArgumentException, which also stops the whole conversion.
 */
package com.u17173.http;

import com.u17173.json.util.JsonStringUtil;

import java.util.List;
import java.util.Map;

public class PayloadParamConverter implements ParamConverter {
    @Override
    public String convert(Map<String, Object> params) {
        return paramToJson(params);
    }

    private String paramToJson(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        int index = 0;
        int size = params.size();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            builder.append("\"");
            // The key is written exactly as given; only string values go through JSON escaping.
            builder.append(key);
            builder.append("\":");

            // Lists are handled only as direct map values; each element goes through appendValue,
            // so a list nested inside a list throws "unknown type". For example, "ids" mapped to
            // [1, 2] becomes "ids":[1,2].
            if (value instanceof List) {
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) value;
                builder.append("[");
                for (int i = 0; i < list.size(); i++) {
                    appendValue(builder, list.get(i));
                    if (i < list.size() - 1) {
                        builder.append(",");
                    }
                }
                builder.append("]");
            } else {
                appendValue(builder, value);
            }
            // Adds a comma after every entry except the last, e.g. a map of 3 entries gets commas
            // after the first and second.
            if (++index < size) {
                builder.append(",");
            }
        }
        builder.append("}");
        return builder.toString();
    }

    private void appendValue(StringBuilder builder, Object value) {
        if (value == null) {
            builder.append("null");
        } else if (value instanceof Boolean) {
            builder.append((boolean) value);
        } else if (value instanceof Short) {
            builder.append((short) value);
        } else if (value instanceof Integer) {
            builder.append((int) value);
        } else if (value instanceof Long) {
            builder.append((long) value);
        } else if (value instanceof Float) {
            // Floating-point values use Java's text, e.g. 1.5f gives 1.5 and 2.0 gives 2.0.
            builder.append((float) value);
        } else if (value instanceof Double) {
            builder.append((double) value);
        } else if (value instanceof String) {
            String str = (String) value;
            builder.append("\"");
            builder.append(JsonStringUtil.escapeJsonString(str));
            builder.append("\"");
        } else if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) value;
            // A nested map goes through paramToJson, so it becomes a JSON object whose values
            // follow the same rules.
            builder.append(paramToJson(map));
        } else {
            // Reached for any other type, such as Character or Set.
            throw new IllegalArgumentException("unknown type");
        }
    }
}
