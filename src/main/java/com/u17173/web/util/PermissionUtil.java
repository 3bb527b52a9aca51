/*
 * Keeps one shared helper that asks for a single runtime permission and runs a callback once it is
 * granted. waitForPermission runs the action at once if the permission is already held or the API
 * level is below 23. Otherwise it starts the request, records in private preferences that the
 * permission was asked for, and parks a pooled thread on mLock. notifyOnResult is the only call
 * that wakes that thread, which then runs the action only if the permission is now granted.
 * isAlwaysRejectPermission reads the same stored flag to tell "never asked" apart from "denied
 * with don't ask again".
 */
package com.u17173.web.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 权限管理工具类。
 *
 */
public class PermissionUtil {

	/**
	 * Private preferences file keyed by permission name; a key becomes true once waitForPermission
	 * has requested that permission.
	 */
	private static final String SP_NAME = "g173_micro_web";

	private static PermissionUtil sInstance;
	private final Object mLock = new Object();
	/**
	 * Each pending wait blocks a whole thread, so the cached pool lets many waits block side by
	 * side without delaying one another.
	 */
	private final ExecutorService mActionRunner = Executors.newCachedThreadPool(Executors.defaultThreadFactory());

	private PermissionUtil() {
	}

	/**
	 * Lazily builds the single instance; the second null check inside the class lock stops two
	 * racing threads from each creating one.
	 */
	public static PermissionUtil getInstance() {
		if (sInstance == null) {
			synchronized (PermissionUtil.class) {
				if (sInstance == null) {
					sInstance = new PermissionUtil();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 通知权限结果变化的接口。
	 */
	public void notifyOnResult() {
		// Wakes every blocked worker, not only the one whose result arrived; each rechecks its own
		// permission and drops its action if that permission is still missing.
		synchronized (mLock) {
			mLock.notifyAll();
		}
	}

	/**
	 * 判断指定权限是否被用户拒绝并勾选了不再询问。
	 * @param activity 调用的Activity。
	 * @param permission 权限名称。
	 * @return true权限被拒绝不再重新询问了，false 反之。
	 */
	public boolean isAlwaysRejectPermission(Activity activity, String permission) {
		if (hasPermission(activity, permission)) {
			return false;
		}
		SharedPreferences preferences = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// 是否之前申请过权限
		boolean hasPermissionRequested = preferences.getBoolean(permission, false);
		// Both "never asked" and "denied for good" report no rationale, so the stored flag
		// separates them: flag false gives false, flag true with no rationale gives true.
		if (hasPermissionRequested && !shouldShowRequestPermissionRationale(activity, permission)) {
			return true;
		}
		return false;
	}

	/**
	 * 等待拿到指定授权之后的回调。
	 * @param context Activity instance.
	 * @param permission 指定的授权。
	 * @param action 拿到授权之后执行的回调。如果用户拒绝权限，则该回调不会执行。
	 */
	public void waitForPermission(final Activity context, final String permission, final Runnable action) {
		// Below API 23 permissions are granted at install time, so there is nothing to request.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			runAfterPermissionAction(action);
			return;
		}

		if (hasPermission(context, permission)) {
			runAfterPermissionAction(action);
			return;
		}

		//要申请权限
		requestPermission(context, permission);

		//记录已申请过该权限，用于判断后续是否勾选了不再询问
		SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(permission, true);
		editor.apply();

		//线程阻塞逻辑，需要子线程执行
		mActionRunner.submit(new Runnable() {
			@Override
			public void run() {
				synchronized (mLock) {
					// Waits for one permission result. If the permission is still not granted
					// after that, the request was denied and the action is not run.
					if (!hasPermission(context, permission)) {
						try {
							// wait releases mLock while blocked, so notifyOnResult can take the
							// lock; an interrupt ends the wait the same way and falls through to
							// the recheck.
							mLock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					if (hasPermission(context, permission)) {
						//获得了该权限，要执行 Runnable
						runAfterPermissionAction(action);
					}
				}
			}
		});
	}

	public void requestPermission(Activity activity, String permission) {
		// 1000 is the request code that the resulting permission callback will carry.
		ActivityCompat.requestPermissions(activity, new String[]{permission}, 1000);
	}

	public boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
	}

	/**
	 * 判断某个权限是否获取到了。
	 * @param context Context instance.
	 * @param permission 权限名称。
	 * @return true 有权限，false 反之。
	 */
	private boolean hasPermission(Context context, String permission) {
		return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	private void runAfterPermissionAction(Runnable action) {
		// Both the immediate path and the delayed worker path dispatch through
		// MainThreadController.run, so callers get the same dispatch either way.
		MainThreadController.run(action);
	}

}
