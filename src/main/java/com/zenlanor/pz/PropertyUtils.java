/*
 * Reads an Android system property by reflection on the hidden SystemProperties class, returning
 * the default whenever the lookup fails.
 */
package com.zenlanor.pz;

import java.lang.reflect.Method;

/**
 * 读取系统属性（android.os.SystemProperties 为隐藏接口，通过反射调用）。
 */
public class PropertyUtils {

	/**
	 * @return 属性值；没有设置或读取失败时为 def
	 */
	public static String get(String key, String def)
	{
		try
		{
			Class<?> properties = Class.forName("android.os.SystemProperties");
			Method get = properties.getMethod("get", String.class, String.class);
			String value = (String) get.invoke(null, key, def);
			// An empty value counts as unset, so callers get def rather than "".
			return value == null || value.isEmpty() ? def : value;
		}
		catch (Exception e)
		{
			TlbbLog.e("PropertyUtils.get " + key + " failed: " + e);
			return def;
		}
	}
}
