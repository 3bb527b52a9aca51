package com.u17173.web.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * 获取资源的工具类。
 *
 */
public class ResUtil {

	/**
	 * 获取资源id。
	 * @param context Context instance.
	 * @param resName 资源ID名称。
	 * @return 资源ID。
	 */
	public static int getId(Context context, String resName) {
		if (context == null) {
			return 0;
		}
		// Returns 0 for a null context or an unknown name. The other id lookups below do the same.
		return context.getResources().getIdentifier(resName, "id", context.getPackageName());
	}

	/**
	 * 获取布局资源id。
	 * @param context Context instance.
	 * @param resName 资源ID名称。
	 * @return 资源ID。
	 */
	public static int getLayoutId(Context context, String resName) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(resName, "layout", context.getPackageName());
	}

	/**
	 * 获取资源drawable id。
	 * @param context Context instance.
	 * @param resName 资源ID名称。
	 * @return 资源ID。
	 */
	public static int getDrawableId(Context context, String resName) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
	}

	/**
	 * 获取图片抽象类Drawable。
	 * @param context Context instance.
	 * @param resName 资源名。
	 * @return Drawable，找不到时返回 null。
	 */
	public static Drawable getDrawable(Context context, String resName) {
		if (context == null) {
			return null;
		}

		// An unknown name gives id 0, so getDrawable throws NotFoundException and null is
		// returned.
		try {
			// The theme-aware overload only exists from Lollipop.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				return context.getResources().getDrawable(ResUtil.getDrawableId(context, resName), context.getTheme());
			} else {
				return context.getResources().getDrawable(ResUtil.getDrawableId(context, resName));
			}
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	/**
	 * 获取字符串的资源id。
	 * @param context Context instance.
	 * @param resName 字符串的资源名称。
	 * @return 字符串的资源id。
	 */
	public static int getStringId(Context context, String resName) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(resName, "string", context.getPackageName());
	}

	/**
	 * 获取字符串。
	 * @param context Context instance.
	 * @param resName 字符串的资源名称。
	 * @return 字符串。
	 */
	public static String getString(Context context, String resName) {
		if (context == null) {
			return "";
		}
		// An unknown name resolves to id 0, and the NotFoundException from that becomes "".
		try {
			return context.getResources().getString(getStringId(context, resName));
		} catch (Resources.NotFoundException e) {
			return "";
		}
	}

	/**
	 * 获取字符串。
	 * @param context Context instance.
	 * @param resName 字符串的资源名称。
	 * @param formatArgs 字符串需要替换的参数，如 "我是：%s , 我今年：%d岁","总生命：%d"
	 * @return 字符串。
	 */
	public static String getString(Context context, String resName, Object... formatArgs) {
		if (context == null) {
			return "";
		}
		// Only NotFoundException is caught. Exceptions from formatting with mismatched formatArgs
		// still reach the caller.
		try {
			return context.getResources().getString(getStringId(context, resName), formatArgs);
		} catch (Resources.NotFoundException e) {
			return "";
		}
	}

	/**
	 * 获取颜色的资源id。
	 * @param context Context instance.
	 * @param resName 颜色资源名称。
	 * @return 颜色的资源id。
	 */
	public static int getColorId(Context context, String resName) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(resName, "color", context.getPackageName());
	}

	/**
	 * 获取颜色。
	 * @param context Context instance.
	 * @param resName 颜色资源名称。
	 * @return 颜色值。
	 */
	public static int getColor(Context context, String resName) {
		if (context == null) {
			// Opaque black is the fallback both for a null context and for an unknown name.
			return 0xff000000;
		}
		try {
			// The theme-aware getColor only exists from Android M.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				return context.getResources().getColor(getColorId(context, resName), context.getTheme());
			} else {
				return context.getResources().getColor(getColorId(context, resName));
			}
		} catch (Resources.NotFoundException e) {
			return 0xff000000;
		}
	}

	/**
	 * 获取尺寸的资源id。
	 * @param context Context instance.
	 * @param resName 尺寸资源名称。
	 * @return 尺寸的资源id。
	 */
	public static int getDimenId(Context context, String resName) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(resName, "dimen", context.getPackageName());
	}

	/**
	 * 获取尺寸。
	 * @param context Context instance.
	 * @param resName 尺寸资源名称。
	 * @return 尺寸。
	 */
	public static float getDimen(Context context, String resName) {
		if (context == null) {
			return 0;
		}
		try {
			// The value is in pixels. A null context or an unknown name gives 0.
			return context.getResources().getDimension(getDimenId(context, resName));
		} catch (Resources.NotFoundException e) {
			return 0;
		}
	}

	/**
	 * 获取style的资源id。
	 * @param context Context instance.
	 * @param resName style资源名称。
	 * @return style的资源id。
	 */
	public static int getStyleId(Context context, String resName) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(resName, "style", context.getPackageName());
	}
}
