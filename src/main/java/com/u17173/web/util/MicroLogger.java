package com.u17173.web.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 内部的日志打印工具类。
 */
public class MicroLogger {
	/**
	 * Stays false until init sees a debuggable app, so every method below logs nothing before init
	 * or in release builds.
	 */
	public static boolean isDebug = false;

	public static final String TAG = "MicroLogger";

	/**
	 * 初始化一些所需的信息。
	 * @param context Context instance.
	 */
	public static void init(@Nullable Context context) {
		if (context == null) {
			return;
		}
		try {
			// Any failure while reading the flags leaves the previous value in place.
			isDebug = context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			//ignore
		}
	}

	/**
	 * Log an debug message.
	 * @param message The message you would like logged.
	 */
    public static void d(final @NonNull String message) {
        if (isDebug) {
            Log.d(TAG, message);
        }
    }

    /**
	 * Log an error message.
	 * @param message The message you would like logged.
	 */
    public static void e(final @NonNull String message) {
        if (isDebug) {
            Log.e(TAG, message);
        }
    }

    /**
	 * Log an warning message.
	 * @param message The message you would like logged.
	 */
    public static void w(final @NonNull String message) {
        if (isDebug) {
            Log.w(TAG, message);
        }
    }

    /**
	 * Log an information message.
	 * @param message The message you would like logged.
	 */
    public static void i(final @NonNull String message) {
        if (isDebug) {
            Log.i(TAG, message);
        }
    }
}
