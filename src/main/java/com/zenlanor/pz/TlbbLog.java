/*
 * Static game logger with one tag, where SetDebug switches debug output on or off for the whole
 * process.
 */
package com.zenlanor.pz;

import android.util.Log;

/**
 * 游戏日志：d 只在调试时打印，e 总是打印。
 */
public class TlbbLog {
	private static final String TAG = "PZGame";
	/**
	 * Starts false, so debug messages are dropped until SetDebug(true) is called.
	 */
	private static boolean sDebug;

	public static void SetDebug(boolean debug)
	{
		sDebug = debug;
	}

	public static void d(String msg)
	{
		if (sDebug)
		{
			Log.d(TAG, msg);
		}
	}

	public static void e(String msg)
	{
		Log.e(TAG, msg);
	}
}
