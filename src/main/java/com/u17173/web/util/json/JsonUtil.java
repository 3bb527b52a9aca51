/*
 * Builds a flat JSON string by reflection over the fields the object's own class declares, keyed
 * by field name or by a non-empty JsonProperty value.
 */
package com.u17173.web.util.json;

import android.text.TextUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * json转换工具类。
 *
 */
public class JsonUtil {
	public static <T> String toJsonStr(T object) {
		JSONObject obj = new JSONObject();
		if (object == null) {
			// A null object gives an empty string, not "{}".
			return "";
		}

		// Only fields of the runtime class itself are read, not inherited ones; static fields are
		// included.
		for (Field filed : object.getClass().getDeclaredFields()) {
			filed.setAccessible(true);
			try {
				JsonProperty annotation = filed.getAnnotation(JsonProperty.class);
				String name = filed.getName();
				if (annotation != null) {
					String value = annotation.value();
					if (!TextUtils.isEmpty(value)) {
						name = value;
					}
				}
				obj.put(name, filed.get(object));
			} catch (Exception e) {
				// A field that fails to read or put is printed and skipped, so the remaining
				// fields still serialise.
				e.printStackTrace();
			}
		}
		return obj.toString();
	}
}
