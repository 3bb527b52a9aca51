/*
 * Converts maps between String and Object values, and between maps and a flat
 * "key=value,key=value" string. Values can be URL-encoded on write and decoded on read.
 */
package com.u17173.gamehub.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 字典工具类
 *
 */
public class MapUtil {

  /**
   * Decodes as UTF-8. On UnsupportedEncodingException the text comes back unchanged instead of
   * failing.
   */
  public static String decode(String text) {
    try {
      return URLDecoder.decode(text, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return text;
    }
  }

  public static String encode(String text) {
    try {
      return UrlEncodeUtil.encode(text);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return text;
    }
  }

  /**
   * Null values become the four-letter string "null" rather than null entries.
   */
  public static Map<String, String> objectMapToStringMap(Map<String, Object> objectMap) {
    if (objectMap == null) {
      return new HashMap<>();
    }

    if (objectMap.isEmpty()) {
      return new HashMap<>();
    }

    Map<String, String> map = new HashMap<>(objectMap.size());
    for (Entry<String, Object> entry : objectMap.entrySet()) {
      String value = entry.getValue() == null ? "null" : entry.getValue().toString();
      map.put(entry.getKey(), value);
    }

    return map;
  }

  public static Map<String, Object> stringMapToObjectMap(Map<String, String> stringMap) {
    if (stringMap == null) {
      return new HashMap<>();
    }

    if (stringMap.isEmpty()) {
      return new HashMap<>();
    }

    Map<String, Object> map = new HashMap<>(stringMap.size());
    for (Entry<String, String> entry : stringMap.entrySet()) {
      map.put(entry.getKey(), entry.getValue());
    }

    return map;
  }

  /**
   * Parses "a=1,b=x=y,c" into {a=1, b=x=y}. Each piece splits at its first '=', pieces without '='
   * are skipped, and a repeated key keeps its last value. A raw comma inside a value splits that
   * value.
   */
  public static Map<String, String> toMap(String q, boolean decodeValue) {
    if (TextUtils.isEmpty(q)) {
      return new HashMap<>(0);
    }

    String[] keyValues = q.split(",");
    Map<String, String> map = new HashMap<>(keyValues.length);
    for (String keyValue : keyValues) {
      int index = keyValue.indexOf("=");

      if (index == -1) {
        continue;
      }

      String key = keyValue.substring(0, index);
      String value = keyValue.substring(index + 1);

      if (decodeValue) {
        value = decode(value);
      }
      map.put(key, value);
    }
    return map;
  }

  /**
   * Writes entries in the map's iteration order, which a HashMap does not fix. The counter puts a
   * comma between entries but none after the last, so {a=1, b=2} may give "a=1,b=2".
   */
  public static String toString(Map<String, String> map, boolean encodeValue) {
    if (map == null) {
      return "";
    }

    if (map.isEmpty()) {
      return "";
    }

    StringBuilder b = new StringBuilder();
    int i = 0;
    for (Entry<String, String> entry : map.entrySet()) {
      b.append(entry.getKey());
      b.append("=");

      String value = entry.getValue();
      if (encodeValue) {
        value = encode(value);
      }
      b.append(value);

      i++;
      if (i < map.size()) {
        b.append(",");
      }
    }

    return b.toString();
  }
}
