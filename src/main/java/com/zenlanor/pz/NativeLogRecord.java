/*
 * Starts a logcat child process filtered to this app's pid that writes to a new timestamped file;
 * onDestroy stops it.
 */
package com.zenlanor.pz;

import java.io.File;

/**
 * 调试时把本应用的 logcat 记录到外部存储的 log 目录中，每次一个文件。
 */
public class NativeLogRecord {
	private Process mProcess;

	public NativeLogRecord()
	{
		// With no current activity or no external files directory nothing is recorded and mProcess
		// stays null.
		if (MainActivity.currentActivity == null)
		{
			return;
		}
		File dir = MainActivity.currentActivity.getExternalFilesDir("log");
		if (dir == null)
		{
			return;
		}
		dir.mkdirs();
		File file = new File(dir, "native_" + System.currentTimeMillis() + ".log");
		try
		{
			// --pid limits output to this process, and -f makes logcat write straight to the file,
			// so no stream has to be read here.
			mProcess = new ProcessBuilder("logcat", "-v", "time", "--pid", String.valueOf(android.os.Process.myPid()),
					"-f", file.getAbsolutePath()).start();
			TlbbLog.d("NativeLogRecord: recording to " + file);
		}
		catch (Exception e)
		{
			TlbbLog.e("NativeLogRecord: logcat unavailable: " + e);
		}
	}

	public void onDestroy()
	{
		if (mProcess != null)
		{
			mProcess.destroy();
			mProcess = null;
		}
	}
}
