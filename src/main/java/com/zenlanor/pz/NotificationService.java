/*
 * Foreground service that also posts the game's local notifications. onCreate stores the running
 * instance in a static field and, on Android 8 and later, creates the notification channel.
 * onStartCommand puts the service in the foreground with a notification showing the app name. The
 * static showNotification and cleanAll work only while that instance is set; each posted
 * notification takes the next id from a shared counter, and cleanAll walks back over those ids.
 */
package com.zenlanor.pz;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

/**
 * 本地通知服务：以前台服务运行，游戏通过 showNotification 发出通知，cleanAll 清除所有通知。
 */
public class NotificationService extends Service
{
	private static final String CHANNEL_ID = "pz_notification";
	/**
	 * Id of the ongoing foreground notification; game notifications start above it, so cleanAll
	 * never cancels it.
	 */
	private static final int FOREGROUND_ID = 1;
	private static NotificationService sInstance;
	/**
	 * Next id for showNotification; it only grows, so ids are not reused while the process lives.
	 */
	private static int sNextId = FOREGROUND_ID + 1;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Published here so static callers can reach the service; onDestroy clears it.
		sInstance = this;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// The channel is named after the app label; creating an already existing channel again
			// does no harm, so repeated onCreate calls are fine.
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(getApplicationInfo().labelRes), NotificationManager.IMPORTANCE_DEFAULT);
			manager(this).createNotificationChannel(channel);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Notification running = build(this, getString(getApplicationInfo().labelRes));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			// From Android 10 the foreground service type is passed explicitly, here as data sync.
			startForeground(FOREGROUND_ID, running, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
		}
		else
		{
			startForeground(FOREGROUND_ID, running);
		}
		// START_STICKY asks the system to recreate the service after killing it.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		sInstance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * 发出一条通知，点击时打开游戏。服务未启动时不发出。
	 */
	public static void showNotification(String msg)
	{
		NotificationService service = sInstance;
		if (service == null)
		{
			TlbbLog.e("NotificationService.showNotification: the service is not running");
			return;
		}
		// Each call takes a fresh id, so notifications stack instead of replacing each other: the
		// first gets 2, the next 3.
		manager(service).notify(sNextId++, build(service, msg));
	}

	/**
	 * 清除本服务发出的所有通知，前台服务自身的除外。
	 */
	public static void cleanAll()
	{
		NotificationService service = sInstance;
		if (service == null)
		{
			return;
		}
		// Cancels every id handed out so far, from 2 up to sNextId - 1; ids the user already
		// dismissed are simply not found.
		for (int id = FOREGROUND_ID + 1; id < sNextId; id++)
		{
			manager(service).cancel(id);
		}
	}

	private static NotificationManager manager(Context context)
	{
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static Notification build(Context context, String text)
	{
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Without a launch intent for the package, the notification has no tap action.
		PendingIntent pending = open == null ? null : PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		// Icon and title both come from the application info, so every notification shows the
		// app's icon and label; auto-cancel removes it once tapped.
		return builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(context.getString(context.getApplicationInfo().labelRes))
				.setContentText(text)
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
	}
}
