/*
 * Connects the Unity game to Android. Static methods that the game calls read device state such as
 * the API level, SIM operator, battery, storage, memory, brightness, installed packages and
 * emulator traits. They answer either with a return value or with UnitySendMessage to the
 * GameObject named in ObserverGameObject. Most methods use the shared static
 * MainActivity.currentActivity and return early, with an error log, when it is null. OnCreate must
 * run before ChangeIcon and onDestroy, because it builds the component names ChangeIcon toggles
 * and registers the battery receiver that onDestroy unregisters.
 */
package com.zenlanor.pz;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.u17173.android.overseas.did.emulator.EmulatorEvaluation;
import com.u17173.android.overseas.did.emulator.EmulatorFeaturesDetector;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class NativeManager
{
	//GameObject名
	public static String ObserverGameObject = "NativeHelper";
	//日志标签
	private static final String GameTag = "PZGame";
	/**
	 * Set by SetDebug(true) and released and nulled in onDestroy; it stays null when debug logging
	 * was never turned on.
	 */
	private static NativeLogRecord nativeLogRecord;
	
	/**
	 * OnCreate registers this for the sticky BATTERY_CHANGED broadcast, and it reports each change
	 * as "percent_status". For example, level 45 of scale 100 with status 2 sends "45_2".
	 */
	public static BroadcastReceiver batteryReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context paramContext, Intent paramIntent)
		{
			if ("android.intent.action.BATTERY_CHANGED".equals(paramIntent.getAction()))
			{
				int i = paramIntent.getIntExtra("level", 0);
				int j = paramIntent.getIntExtra("scale", 0);
				int k = paramIntent.getIntExtra("status", 0);
				// Integer division truncates the percent: level 7 of scale 8 gives 700 / 8 = 87.
				int l = i * 100 / j;
				String batteryInfo = "" + l + "_" + k;
				UnityPlayer.UnitySendMessage(ObserverGameObject, "OnBatteryChange", batteryInfo);
			}
		}
	};

	/**
	 * Pushes the startup device facts to the game in a fixed order: API level, two system
	 * properties, operator category and the libs path. It then starts battery updates and prepares
	 * the launcher component names.
	 */
	public static void OnCreate()
	{
		if(MainActivity.currentActivity == null)
		{
			TlbbLog.e("ERROR!!!-------------NativeManager:OnCreate-----------------MainActivity.currentActivity = null!");
			return;
		}
		
		UnityPlayer.UnitySendMessage(ObserverGameObject, "OnGetAndroidAPILevel", String.valueOf(MainActivity.CurAndroidApiLevel));
		//判断设置中  VT是否开启
        String isSupportVT4AndroidVM = PropertyUtils.get("androVM.vt_status", "-1");
        UnityPlayer.UnitySendMessage(ObserverGameObject, "AndroidGetVTEnable", isSupportVT4AndroidVM);
        //获取IMEI
        String deviceIMEI = PropertyUtils.get("android.device.id", "-1");
        UnityPlayer.UnitySendMessage(ObserverGameObject, "OnGetDeviceIMEI", deviceIMEI);
        //获取运营商
        String telephony = getSimOperatorInfo();
        UnityPlayer.UnitySendMessage(ObserverGameObject, "OnGetTelephony", telephony);
        GetAppLibsPath();
        // The receiver is tied to this activity, so onDestroy must run on the same activity to
        // unregister it.
        MainActivity.currentActivity.registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));

		// These two names are set only here, so until OnCreate has run, ChangeIcon's null check
		// makes it do nothing.
		defaultComponentName = new ComponentName(MainActivity.currentActivity.getBaseContext(), SplashActivity.class);
		newIconComponentName = new ComponentName(MainActivity.currentActivity.getBaseContext(), MainActivity.currentActivity.getPackageName() + ".ChangeIcon");
	}
	
	private static ComponentName defaultComponentName;
    private static ComponentName newIconComponentName;
	/**
	 * Swaps the launcher entry from the SplashActivity component to the ".ChangeIcon" component,
	 * then ends the game through QuiteGame.
	 */
	public static void ChangeIcon(){
		if(MainActivity.packageManager != null&&defaultComponentName!=null&&newIconComponentName!=null)
		{
			TlbbLog.d("-------------NativeManager:ChangeIcon--------------Ready!!!");
			// A status of 1 equals COMPONENT_ENABLED_STATE_ENABLED, so when the new entry is
			// already on, neither the swap nor the quit is repeated.
			int status = MainActivity.packageManager.getComponentEnabledSetting(newIconComponentName);
			if(status == 1)
				return;
			//MainActivity原始Activity图标
			MainActivity.packageManager.setComponentEnabledSetting(defaultComponentName,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
			//ChangeIcon匹配的图标
			MainActivity.packageManager.setComponentEnabledSetting(newIconComponentName,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					0);
			TlbbLog.d("-------------NativeManager:ChangeIcon--------------Finish!!!");

			// Finishes the current activity right after both enabled-state changes have been
			// requested.
			QuiteGame();
		}
	}


	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
	 * this relies on OnCreate having registered batteryReceiver on this same activity.
	 */
	public static void onDestroy()
	{
		if(MainActivity.currentActivity == null)
		{
			TlbbLog.e("ERROR!!!-------------NativeManager:onDestroy-----------------MainActivity.currentActivity = null!");
			return;
		}
		MainActivity.currentActivity.unregisterReceiver(batteryReceiver);

		ScreenShotHelper.GetInstance().OnDestory();
		if(nativeLogRecord != null)
		{
			nativeLogRecord.onDestroy();
			nativeLogRecord = null;
		}
	}

	/**
	 * Only finishes the current activity; nothing here ends the process.
	 */
	public static void QuiteGame()
	{
		TlbbLog.d("---------------------NativeManager:QuiteGame-------------------");
		if(MainActivity.currentActivity == null)
		{
			TlbbLog.e("ERROR!!!-------------NativeManager:QuiteGame-----------------MainActivity.currentActivity = null!");
			return;
		}
	    MainActivity.currentActivity.finish();
	}

	public static void Register_ScreenShot()
	{
		TlbbLog.d("---------------------NativeManager:Register_ScreenShot-------------------");
		if(MainActivity.currentActivity == null)
		{
			TlbbLog.e("ERROR!!!-------------NativeManager:Register_ScreenShot-----------------MainActivity.currentActivity = null!");
			return;
		}
		ScreenShotHelper.GetInstance().RegisterScreenShot();
	}


	/**
	 * Passing false turns off TlbbLog debug output but leaves an existing NativeLogRecord in place
	 * until onDestroy.
	 */
	public static void SetDebug(boolean flag)
	{
		TlbbLog.SetDebug(flag);
		if (flag)
		{
			nativeLogRecord = new NativeLogRecord();
		}
		
	}

	/**
	 * Returns 0 only when there is no activity. Any exception during the start is caught and 1 is
	 * still returned, so 1 means only that a start was attempted.
	 */
	public static int StartNotificationServices()
	{
		TlbbLog.d("----------------NativeManager:StartNotificationServices-----------------");
		if(MainActivity.currentActivity == null)
		{
			TlbbLog.e("ERROR!!!-------------NativeManager:StartNotificationServices-----------------MainActivity.currentActivity = null!");
			return 0;
		}
		try {
			Intent intent = new Intent(MainActivity.currentActivity, NotificationService.class);
			// From Android O, a service started while the app is in the background must use
			// startForegroundService; a plain startService there is rejected with
			// IllegalStateException.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
				MainActivity.currentActivity.startForegroundService(intent);
			}else{
				MainActivity.currentActivity.startService(intent);
			}

			TlbbLog.d("----------------NativeManager:StartNotificationServices-----------------22");
		} catch (IllegalStateException ex) {
			TlbbLog.e("----------------NativeManager:StartNotificationServices IllegalStateException-----------------");
		}
		catch (Exception ex) {
		}
		return 1;
	}
	
	/**
	 * Unlike the rest of the class, this and CleanNotification are instance methods, so callers
	 * need a NativeManager object.
	 */
	public  void ShowNotification(String str)
	{
		TlbbLog.d("----------------NativeManager:ShowNotification-----------------");
		NotificationService.showNotification(str);
	}
	
	/**
	 * The string argument is not used; every notification is cleared through
	 * NotificationService.cleanAll.
	 */
	public  void CleanNotification(String str)
	{
		TlbbLog.d("----------------NativeManager:CleanNotification-----------------");
		NotificationService.cleanAll();
	}
	
	/**
	 * Returns 1 once the insert has been issued, and 0 when the file does not exist or any step
	 * throws.
	 */
	public static int addImageToGallery(final String filePath) {
	    try{
		    File f = new File(filePath);
		    String extName = "";
		    // The MIME type comes from the text after the last dot: "/x/shot.png" gives "png" and
		    // so "image/png". A dot at index 0 or no dot leaves the extension empty.
		    int index = filePath.lastIndexOf('.');
		    if(index>0)
		    	extName = filePath.substring(index+1);
		    
		    if(f.exists())
		    {
		    	ContentValues values = new ContentValues();  
		        long dataTaken = System.currentTimeMillis();  
		        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dataTaken);
		        values.put("mime_type", "image/"+extName);
		        values.put(MediaStore.Images.ImageColumns.DATA, f.getAbsolutePath());
		        // Records the existing file path in the MediaStore external images table so
		        // gallery apps can list it; the image bytes are referenced by path, not written
		        // here.
		        UnityPlayer.currentActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		        TlbbLog.d("----------------NativeManager:addImageToGallery--file = " + f.getAbsolutePath());
		    	return 1;
		    }
		    else
		    {
		    	return 0;
		    }
    	}
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	    return 0;
	}
	
	//log等级
	public static void ShowLog(String level, String value) {
		TlbbLog.d("----------------NativeManager:ShowLog--------level = " + level);
		// Levels other than 0, 1 and 2 log nothing. A non-numeric level makes parseInt throw
		// NumberFormatException, which is not caught here.
		int levelInt = Integer.parseInt(level);
		switch(levelInt)
		{
		case 0:	// debug
			Log.d(GameTag, value);
			break;
		case 1:	// info
			Log.i(GameTag, value);
			break;
		case 2:	// error
			Log.e(GameTag, value);
			break;
		}
	}
	
	public static void onWindowFocusChanged(boolean hasFocus)
	{
		// Any change in focus calls SetBrightness(-1), which hands brightness back to the system.
		TlbbLog.d("----------------NativeManager:onWindowFocusChanged--------hasFocus = " + hasFocus);
		SetBrightness(-1);
	}
	
	/**
	 * Converts a 0..255 request into the window's 0..1 screenBrightness override and applies it on
	 * the UI thread.
	 */
	public static void SetBrightness(int light)
	{
		if(MainActivity.currentActivity == null)
		{
			TlbbLog.e("ERROR!!!-------------NativeManager:SetBrightness-----------------MainActivity.currentActivity = null!");
			return;
		}
		
		TlbbLog.d("----------------NativeManager:SetBrightness---brightness = " + light);
		
		float brightness = -1;
		
		// 0 is raised to 1, so the screen is never set fully black; 1 / 255 is about 0.0039.
		if(light == 0)
		{
			light = 1;
			brightness = light * (1f / 255f);
		}
		else
		{
			// Values of 255 and above clamp to 1.0. Negative values give -1, which tells the
			// window to follow the system brightness.
			if(light >= 255)
			{
				light = 255;
				brightness = light * (1f / 255f);
			}
			else if(light < 0)
			{
				brightness = -1;
			}
			else
			{
				//获取系统亮度
				int systemBrightness = getSystemBrightness();
				
				// In-range requests may only dim the screen. With light 200 and system 150 nothing
				// changes; with light 100 and system 150 the window gets 100 / 255, about 0.392.
				if(systemBrightness <= light)
				{
					TlbbLog.d("----------------NativeManager:SetBrightnes--sys<=light---- brightness="+light+"! sys="+systemBrightness);
					return;
				}
				brightness = light * (1f / 255f);
				TlbbLog.d("----------------NativeManager:SetBrightness brightness = " + light + "! light = " + brightness);
			}
		}
		
		TlbbLog.d("----------------NativeManager:SetBrightness brightness = " + light + "! light = " + brightness);
		try {
			final float finalLight = brightness;
			// Window attributes must be changed on the UI thread, so the computed value is
			// captured in a final local and posted there.
			MainActivity.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WindowManager.LayoutParams localLayoutParams = MainActivity.currentActivity.getWindow().getAttributes();
					localLayoutParams.screenBrightness = finalLight;
					MainActivity.currentActivity.getWindow().setAttributes(localLayoutParams);
					TlbbLog.d("----------------NativeManager:SetBrightness finish!!!!!");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Reads the system "screen_brightness" setting. It returns 0 when there is no activity or the
	 * setting is missing, and then SetBrightness treats every request from 1 to 254 as not dimmer
	 * and skips it.
	 */
	public static int getSystemBrightness(){
		if(MainActivity.currentActivity == null)
		{
			TlbbLog.e("ERROR!!!-------------NativeManager:getSystemBrightness-----------------MainActivity.currentActivity = null!");
			return 0;
		}
		
		int systemBrightness = 0;
		try {
			systemBrightness = Settings.System.getInt(MainActivity.currentActivity.getContentResolver(), "screen_brightness");
			TlbbLog.d("----------------NativeManager:getSystemBrightness:GameSystemBrightness = " + systemBrightness);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return systemBrightness;
	}
	
	public static void ShowSysDialog(final String _title, final String _msg, final String _sureBtn, final String _cancelBtn)
	{
		TlbbLog.d("----------------NativeManager:ShowSysDialog---------------");
		if(MainActivity.currentActivity == null)
		{
			TlbbLog.e("ERROR!!!-------------NativeManager:ShowSysDialog-----------------MainActivity.currentActivity = null!");
			return;
		}
		
		// The dialog is built and shown on the UI thread. The game learns the choice only later,
		// through OnSystemDialogClick.
		MainActivity.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
						AlertDialog.Builder builder   = new AlertDialog.Builder(UnityPlayer.currentActivity);
						builder.setTitle(_title);
						builder.setMessage(_msg);
						builder.setPositiveButton(_sureBtn, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
								// 确定被点击
								TlbbLog.d("----------------NativeManager:ShowSysDialog---------------onClick-OK");
								UnityPlayer.UnitySendMessage(ObserverGameObject, "OnSystemDialogClick", "1");
							}
						});
						builder.setNegativeButton(_cancelBtn,
					    		  new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
									// 取消被点击
									TlbbLog.e("----------------NativeManager:ShowSysDialog---------------onClick-Cancel");
									UnityPlayer.UnitySendMessage(ObserverGameObject, "OnSystemDialogClick", "0");
								}
							});
						// Back presses and outside touches cannot dismiss the dialog, so it closes
						// only through a button, and each button sends "1" or "0".
						builder.setCancelable(false);
						builder.create().show();
						TlbbLog.d("----------------NativeManager:ShowSysDialog---------------!!!!!");
					}
		});
	}
	
	//获取电池电量
	public static void GetBatteryState() {
		if(MainActivity.currentActivity == null)
		{
			return;
		}
		
		IntentFilter ifilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
		// A null receiver registers nothing; the call just returns the last sticky BATTERY_CHANGED
		// intent, so the current state is available at once.
		Intent batteryStatus = MainActivity.currentActivity.registerReceiver(null, ifilter);
		int level = batteryStatus.getIntExtra("level", 0);
		int scale = batteryStatus.getIntExtra("scale", 0);
		int status = batteryStatus.getIntExtra("status", 0);
		// 电量或刻度无效时返回 -1
		int battery = -1;
		// Values that are not positive yield -1. For example, level 0 with status 3 sends "-1_3",
		// and level 80 of scale 100 with status 2 sends "80_2".
		if (level > 0 && scale > 0) {
			battery = (level * 100) / scale;
		}
		String batteryInfo = "" + battery + "_" + status;
		UnityPlayer.UnitySendMessage(ObserverGameObject, "OnBatteryChange", batteryInfo);
	}

	//Android 路径
	public static void GetAppLibsPath(){
		if(MainActivity.currentActivity == null)
		{
			TlbbLog.e("ERROR!!!-------------NativeManager:GetAppLibsPath-----------------MainActivity.currentActivity = null!");
			return;
		}
		// getDir creates this private directory under the app's data directory when it does not
		// exist yet, so the path sent to the game exists.
		String sLibsPath = MainActivity.currentActivity.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath();
		TlbbLog.d("----------------NativeManager:GetAppLibsPath---"+sLibsPath);
		UnityPlayer.UnitySendMessage(ObserverGameObject, "GetAppLibsPath", sLibsPath);
	}


	/**
	 * Maps the SIM operator code to a category string. Codes 46000, 46002 and 46007 give "1";
	 * 46001 and 46006 give "2"; 46003 and 46011 give "3". Any other code, a null code or a missing
	 * activity gives "0".
	 */
	public static String getSimOperatorInfo(){
		if(MainActivity.currentActivity == null)
		{
			TlbbLog.e("ERROR!!!-------------NativeManager:getSimOperatorInfo-----------------MainActivity.currentActivity = null!");
			return "0";
		}
		
		TelephonyManager telManager = (TelephonyManager) MainActivity.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String operatorString = telManager.getSimOperator();
		TlbbLog.d("----------------NativeManager:getSimOperatorInfo-----operatorString = " + operatorString);
		
		if(operatorString == null)
		{
			TlbbLog.e("ERROR!!!--------NativeManager:getSimOperatorInfo = null!!!!");
			return "0";
		}
		if(operatorString.equals("46000")||operatorString.equals("46002")||operatorString.equals("46007"))
		{
			TlbbLog.d("----------------NativeManager:getSimOperatorInfo-----China Mobile---");
			return "1";//中国移动
		}
		else if(operatorString.equals("46001") || operatorString.equals("46006"))
		{
			TlbbLog.d("----------------NativeManager:getSimOperatorInfo-----China Unicom---");
			return "2";//中国联通
		}
		else if(operatorString.equals("46003")||operatorString.equals("46011"))
		{
			TlbbLog.d("----------------NativeManager:getSimOperatorInfo-----China Telecommunications---");
			return "3";//中国电信
		}
		else
		{
			TlbbLog.d("----------------NativeManager:getSimOperatorInfo-----operatorString = " + operatorString);
			return "0";//其它
		}
	}
	
	//判断应用是否安装在SDCard上
	public static boolean IsInstallOnSDCard(){
		// True only when an activity exists and its ApplicationInfo carries FLAG_EXTERNAL_STORAGE,
		// meaning the app is installed on external storage; an exception gives false.
		try {
			//判断安装位置是否正确
			if(MainActivity.currentActivity != null &&(MainActivity.currentActivity.getApplication().getApplicationInfo().flags &ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0)
			{
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	//判断是否存在SDCard
	public static boolean ExternalMemoryAvailable() {
		// Only MEDIA_MOUNTED counts as available, so storage mounted read-only is reported as
		// absent.
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}
	
	//获取内置ROM可用大小
	public static long GetInternalAvailableMemorySize() {
		// The long block getters exist from API 18 and avoid int overflow: 1000000 blocks of 4096
		// bytes gives 4096000000 bytes. Below API 18, a fixed 1024 * 1024 * 1024 = 1073741824
		// bytes is returned instead of a measurement.
		if (MainActivity.CurAndroidApiLevel >= 18)
		{
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long availableBlocks = stat.getAvailableBlocksLong();
			return availableBlocks * blockSize;
		}
		else
		{
			return 1024*1024*1024;
		}
	}

	//获取内置ROM总容量大小
	public static long GetInternalTotalMemorySize() {
		// Below API 18 this returns 0, unlike the available-size method, which returns its fixed
		// 1073741824 there.
		if (MainActivity.CurAndroidApiLevel >= 18)
		{
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long allBlocks = stat.getBlockCountLong();
			return allBlocks * blockSize;
		}
		else
		{
			return 0;
		}
	}

	//获取SDCard可用大小
	public static long GetExternalAvailableMemorySize() {
		// Returns -1 when external storage is not mounted, and the same fixed 1073741824 bytes as
		// the internal version below API 18.
		if (MainActivity.CurAndroidApiLevel >= 18)
		{
			if (ExternalMemoryAvailable())
			{
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSizeLong();
				long availableBlocks = stat.getAvailableBlocksLong();
				return availableBlocks * blockSize;
			}
			else
			{
				return -1;
			}
		}
		else
		{
			return 1024*1024*1024;
		}
	}

	//获取SDCard总容量大小
	public static long GetExternalTotalMemorySize() {
		// Returns -1 when external storage is not mounted, and 0 below API 18.
		if (MainActivity.CurAndroidApiLevel >= 18)
		{
			if (ExternalMemoryAvailable())
			{
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSizeLong();
				long allBlocks = stat.getBlockCountLong();
				return allBlocks * blockSize;
			}
			else
			{
				return -1;
			}
		}
		else
		{
			return 0;
		}
	}


	//检测是否是模拟器，结果发给Unity
	public static void CheckIsEmulator()
	{
		// Without an activity nothing is sent, so the game receives no OnCheckIsEmulator reply at
		// all.
		if (MainActivity.currentActivity != null)
		{
			TlbbLog.d("---------------------NativeManager:CheckIsEmulator------------------------");
			boolean isEmulator = EmulatorEvaluation.isEmulator(EmulatorFeaturesDetector.detect(MainActivity.currentActivity));
			if (isEmulator)
			{
				UnityPlayer.UnitySendMessage(ObserverGameObject, "OnCheckIsEmulator", "1");
			}
			else
			{
				UnityPlayer.UnitySendMessage(ObserverGameObject, "OnCheckIsEmulator", "0");
			}
		}


	}


	/**
	 * Returns this process's total PSS in megabytes. getTotalPss reports kilobytes, so 204800
	 * becomes 200.0. If any step throws, the initial -1 is returned.
	 */
	public static float GetMemory(Activity activity) {
		float one = -1;
		try {
			int pid = android.os.Process.myPid();
			ActivityManager am = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);
			Debug.MemoryInfo[] memInfos = am.getProcessMemoryInfo(new int[] { pid });
			one = (float) memInfos[0].getTotalPss() / (float) 1024;

		} catch (Exception e) {
		}
		return one;
	}

	/**
	 * 检查是否有安装微信，qq;微信包名为com.tencent.mm
	 * qq包名为com.tencent.mobileqq
	 */
	public static void CheckInstalledSoftware(){

		// Sends one OnCheckInstallSoftware message for each package group found, with codes "1" to
		// "4", so the game may get several messages or none. The last group tries four package
		// names in order and stops at the first hit, so "4" is sent at most once.
		Log.e("APPInstalledCheck","enter");

		//检测是否安装微信
		boolean isInstallWx = HasInstalledPackages("com.tencent.mm");
		if (isInstallWx){
			Log.e("APPInstalledCheck","WX Install");
			UnityPlayer.UnitySendMessage(ObserverGameObject, "OnCheckInstallSoftware", "1");
		}else{
			Log.e("APPInstalledCheck","WX not Install");
		}



		//检测是否安装QQ
		boolean isInstallQQ = HasInstalledPackages("com.tencent.mobileqq");
		if (isInstallQQ){
			Log.e("APPInstalledCheck","qq Install");
			UnityPlayer.UnitySendMessage(ObserverGameObject, "OnCheckInstallSoftware", "2");
		}else{
			Log.e("APPInstalledCheck","qq not Install");
		}
		//检测微博
		boolean isInstallWeibo =  HasInstalledPackages("com.sina.weibo");
		if (isInstallWeibo){
			Log.e("APPInstalledCheck","weibo Install");
			UnityPlayer.UnitySendMessage(ObserverGameObject, "OnCheckInstallSoftware", "3");
		}else{
			Log.e("APPInstalledCheck","weibo not Install");
		}
		//检测facebook
		if (HasInstalledPackages("com.facebook.katana")){
			UnityPlayer.UnitySendMessage(ObserverGameObject, "OnCheckInstallSoftware", "4");
		}else if (HasInstalledPackages("com.facebook.lite")){
			UnityPlayer.UnitySendMessage(ObserverGameObject, "OnCheckInstallSoftware", "4");
		}else if (HasInstalledPackages("com.facebook.android")){
			UnityPlayer.UnitySendMessage(ObserverGameObject, "OnCheckInstallSoftware", "4");
		}else if (HasInstalledPackages("com.example.facebook")){
			UnityPlayer.UnitySendMessage(ObserverGameObject, "OnCheckInstallSoftware", "4");
		}else{
			Log.e("APPInstalledCheck","facebook not Install");
		}





	}

	/**
	 * 检查应用是否安装:原理: 去获取安装应用包的信息，如果能取到相应的信息即说明已安装;
	 *
	 * @param packageName
	 *            应用包名
	 * @return true为已安装
	 */
	public static boolean HasInstalledPackages(String packageName) {
		boolean hasInstalled = false;
		Log.e("APPInstalledCheck","HasInstalledPackages "+packageName);
		// getPackageInfo throws NameNotFoundException for a package that is not installed, which
		// reaches the catch and leaves false. A null currentActivity also ends there, through
		// NullPointerException.
		try {
			Context context = MainActivity.currentActivity.getApplicationContext();
			// 1. 获取包管理器对象:获取PackageManager
			PackageManager pm = context.getPackageManager();
			// 2. 获取包的信息PackageInfo
			PackageInfo info = pm.getPackageInfo(packageName,PackageManager.GET_GIDS);
			if (info != null) {
				hasInstalled = true;
			}
		} catch (Exception e) {
			Log.e("APPInstalledCheck","HasInstalledPackages Exception "+packageName);
		}
		return hasInstalled;
	}
}
