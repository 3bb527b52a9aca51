/*
 * Detects screenshots by watching the external image store. A content observer on the main looper
 * re-queries the newest image on each change. If that image's path or name contains a screenshot
 * keyword, it sends the path to Unity. GetInstance gives the shared helper, and RegisterScreenShot
 * and OnDestory start and stop the watch through MainActivity.currentActivity's content resolver.
 */
package com.zenlanor.pz;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

/**
 * 监听系统截屏：图库中新增的图片路径含有 screenshot 时，通知游戏 NativeHelper.OnScreenShot（图片路径）。
 */
public class ScreenShotHelper
{
	private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screencapture", "截屏"};
	private static ScreenShotHelper sInstance;
	private ContentObserver mObserver;
	/**
	 * Lower-cased path and name of the last reported image, so repeated change events for the same
	 * file report it only once.
	 */
	private String mLastPath;

	public static synchronized ScreenShotHelper GetInstance()
	{
		if (sInstance == null)
		{
			sInstance = new ScreenShotHelper();
		}
		return sInstance;
	}

	public void RegisterScreenShot()
	{
		// A second registration is skipped, so at most one observer is active.
		if (mObserver != null || MainActivity.currentActivity == null)
		{
			return;
		}
		// The handler makes observer callbacks run on the main thread.
		mObserver = new ContentObserver(new Handler(Looper.getMainLooper()))
		{
			@Override
			public void onChange(boolean selfChange, Uri uri)
			{
				// The changed uri is ignored; the newest image is looked up instead.
				checkLatestImage();
			}
		};
		MainActivity.currentActivity.getContentResolver().registerContentObserver(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
	}

	private void checkLatestImage()
	{
		if (MainActivity.currentActivity == null)
		{
			return;
		}
		// Sorted by DATE_ADDED descending, so the first row is the most recently added image.
		try (Cursor cursor = MainActivity.currentActivity.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"))
		{
			if (cursor == null || !cursor.moveToFirst())
			{
				return;
			}
			String path = cursor.getString(0);
			String name = cursor.getString(1);
			// Matching is case-insensitive over path and name together: a path like
			// .../Screenshots/Screenshot_1.png matches "screenshot".
			String lower = (path + "/" + name).toLowerCase();
			for (String keyword : KEYWORDS)
			{
				if (lower.contains(keyword) && !lower.equals(mLastPath))
				{
					mLastPath = lower;
					TlbbLog.d("ScreenShotHelper: new screenshot " + path);
					// Sends the path, or the display name when the data column is null.
					UnityPlayer.UnitySendMessage("NativeHelper", "OnScreenShot", path == null ? name : path);
					return;
				}
			}
		}
		catch (Exception e)
		{
			TlbbLog.e("ScreenShotHelper: " + e);
		}
	}

	public void OnDestory()
	{
		if (mObserver != null && MainActivity.currentActivity != null)
		{
			// Needs the same activity's resolver; if currentActivity is gone, the observer is
			// dropped without being unregistered.
			MainActivity.currentActivity.getContentResolver().unregisterContentObserver(mObserver);
		}
		mObserver = null;
	}
}
