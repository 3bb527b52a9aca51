/*
 * Shows a short toast by passing the work to MainThreadController; a null context is skipped, and
 * any exception from making or showing the toast is printed rather than thrown.
 */
package com.u17173.web.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司工具类。
 *
 */
public class ToastUtil {

	/**
	 * 在主线程中显示吐司。
	 * @param context Context instance.
	 * @param toastMsg 需要显示的字符串内容。
	 */
	public static void show(final Context context, final String toastMsg) {
		MainThreadController.run(new Runnable() {
			@Override
			public void run() {
				if (context == null) {
					return;
				}
				try {
					Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

}
