/*
 * Bridges a Unity game and the Android platform: one activity that Unity script code calls through
 * static methods and that replies by sending string messages to the Unity object named by
 * ObserverGameObject. onCreate stores the running instance in currentActivity, and almost every
 * static helper reads it, so those helpers only work after onCreate has run. The activity keeps
 * the game immersive, reports API level, screen size, storage space, notch insets and notification
 * state, and handles runtime permissions. Every permission result comes back through
 * onRequestPermissionsResult, which sends a specific message for some known request codes and then
 * a generic encoded result for all of them. It also launches APK installs, app restarts, settings
 * screens, a community page and a survey page.
 */
package com.zenlanor.pz;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.u17173.community.EasyBbs;
import com.u17173.survey.EasySurvey;
import com.u17173.survey.SurveyCallback;
import com.u17173.web.InitConfig;
import com.u17173.web.config.Role;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import notchtools.geek.com.notchtools.NotchTools;

/**
 * Lifecycle overrides mostly log and defer to GameActivity; the real work is in the static entry
 * points, which share state only through the static fields below.
 */
public class MainActivity extends GameActivity implements View.OnSystemUiVisibilityChangeListener {
    private static final String GameTag = "TLBBGame";
    private static final String LwnTag = "LiweinaTest";

    private static final String APPPermissionDeniedTag = "APPPermissionDenied";
    private static final String VipGATag = "GameVipCustomerService";
    private static final String GameCommunity = "GameCommunity";
    /**
     * Set in onCreate and never cleared here, so static helpers called before onCreate dereference
     * null.
     */
    public static MainActivity currentActivity = null;

    View mDecorView = null;

    /**
     * Target object for every UnityPlayer.UnitySendMessage call in this class; the Unity side must
     * have a GameObject with exactly this name for any reply to arrive.
     */
    private static final String ObserverGameObject = "NativeHelper";
    private static final int INSTALL_PERMISSION_CODE = 13;         //安装权限
    private static final int INSTALL_NEWVERSIONAPP_CODE = 14;       //安装新版本
    private static Boolean VipGAIsRegisterSuccess = false;
    private static Boolean VipGAIsCanOpen = true;
    public static String APPReplaceTag = "InstallAPK";
    /**
     * Holds the APK path between RequestReplaceApp and AppArchive, so the install can be retried
     * from onActivityResult after the user grants install permission; an empty string means
     * nothing is pending.
     */
    private static String newAPPPath = "";

    public static int ProcessId = -1;
    /**
     * Holds 14 until onCreate overwrites it with the real SDK_INT, so storage queries made earlier
     * take the pre-18 fallback branches.
     */
    public static int CurAndroidApiLevel = 14;
    public static String mMessageObjName = "";
    /**
     * Request codes passed to the permission dialogs; onRequestPermissionsResult tells requests
     * apart only by these values, so each must stay distinct from the others and from
     * ScreenRecordHelper.REQUEST_AudioRecord_PERMISSION_CODE.
     */
    static int GSAudioPermissionCode = 100205;
    static int ArCameraPermissionCode = 100301;
    static int writeExternalStorePermissionCode = 12001;
    /**
     * Code of the most recent RequestPermission(String, int) call; -101 means none is outstanding,
     * and it is reset to -101 once that result arrives.
     */
    static int lastCustomPermissionCode = -101;

    public static PackageManager packageManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static fields are filled before anything else because the later steps, and every
        // static helper, read currentActivity.
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        CurAndroidApiLevel = android.os.Build.VERSION.SDK_INT;
        currentActivity = this;
        ProcessId = android.os.Process.myPid();
        packageManager = this.getPackageManager();

        // Immersive sticky mode hides the navigation and status bars; the listener registered next
        // hides them again whenever the system shows them.
        if (CurAndroidApiLevel >= 14) {
            mDecorView = getWindow().getDecorView();
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            mDecorView.setOnSystemUiVisibilityChangeListener(this);
        }
        // Tells Unity the real API level as a decimal string, for example "30".
        UnityPlayer.UnitySendMessage(ObserverGameObject, "OnGetAndroidAPILevel", String.valueOf(CurAndroidApiLevel));

        // Applies the notch helper's full-screen handling, then lets NativeManager run its own
        // startup.
        NotchTools.getFullScreenTools().fullScreenUseStatus(this);
        NativeManager.OnCreate();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d(TAG, "onBackPressed");
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d(TAG, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }



    /**
     * Called whenever the bars' visibility changes, such as after a swipe reveals them, and simply
     * reapplies the hidden flags.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        HideNavigation();
    }

    /**
     * Does nothing if onCreate has not stored the decor view yet.
     */
    public void HideNavigation() {
        if (CurAndroidApiLevel >= 14) {
            if (null != mDecorView) {
                mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Only finishes the activity; onDestroy then ends the whole process with System.exit.
     */
    public static void QuiteGame(){
        Log.e(LwnTag, "---MainActivity:QuiteGame-------------------");
        currentActivity.finish();
    }

    /**
     * getDir returns the private "libs" directory, creating it if it is missing, and its absolute
     * path is sent to Unity's GetAppLibsPath handler.
     */
    public void GetAppLibsPath()
    {

        File filesDir = getDir("libs", MODE_PRIVATE);
        String sodir = filesDir.getAbsolutePath();
        android.util.Log.d("LWN_SDK", "************************************"+sodir);
        UnityPlayer.UnitySendMessage(ObserverGameObject, "GetAppLibsPath", sodir);
    }

    public static void SetMessageObjName(String msgObjName){
        mMessageObjName = msgObjName;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    /**
     * True only when the application's flags include FLAG_EXTERNAL_STORAGE; false when there is no
     * activity yet or the lookup throws.
     */
    public static boolean IsInstallOnSDCard() {
        try {
            if (null != currentActivity){
                if( ( currentActivity.getApplication().getApplicationInfo().flags & 
                    android.content.pm.ApplicationInfo.FLAG_EXTERNAL_STORAGE ) != 0 )
                    {
                        return true;
                    }
            }
        }
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * All three inset getters share one path: root insets, then the display cutout, then the
     * cutout's bounding rects. They return 0 if any step is null or an exception is caught, and
     * otherwise return the cutout's safe inset in pixels for one edge.
     */
    public static int GetAndroidPSafeInsetLeft() {
        try {
            WindowInsets rootWindowInsets = currentActivity.getWindow().getDecorView().getRootWindowInsets();
            if (null == rootWindowInsets) {
                return 0;
            }
            DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();  // Android 刘海屏全面屏适配方案
            if (null == displayCutout) {
                return 0;
            }
            // The rect list is only tested for null; its contents are not used.
            List<Rect> rects = displayCutout.getBoundingRects();

            if (rects == null) {
                return 0;
            }

            return displayCutout.getSafeInsetLeft() ;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Same path as the left inset, returning the right edge.
     */
    public static int GetAndroidPSafeInsetRight() {
        try {
            WindowInsets rootWindowInsets = currentActivity.getWindow().getDecorView().getRootWindowInsets();
            if (null == rootWindowInsets) {
                return 0;
            }
            DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();  // Android 刘海屏全面屏适配方案
            if (null == displayCutout) {
                return 0;
            }
            List<Rect> rects = displayCutout.getBoundingRects();

            if (rects == null) {
                return 0;
            }

            return displayCutout.getSafeInsetRight() ;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Same path as the left inset, returning the top edge, which is where a notch is in portrait.
     */
    public static int GetAndroidPSafeInsetTop() {
        try {
            WindowInsets rootWindowInsets = currentActivity.getWindow().getDecorView().getRootWindowInsets();
            if (null == rootWindowInsets) {
                return 0;
            }
            DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();  // Android 刘海屏全面屏适配方案
            if (null == displayCutout) {
                return 0;
            }
            List<Rect> rects = displayCutout.getBoundingRects();

            if (rects == null) {
                return 0;
            }

            return displayCutout.getSafeInsetTop() ;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * True only when the primary external storage state is exactly MEDIA_MOUNTED; read-only or
     * removed storage counts as unavailable.
     */
    public static boolean ExternalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Free bytes are available blocks times block size; for example 2,000,000 blocks of 4096 bytes
     * gives 8,192,000,000. Below API 18 a fixed 1073741824 (1 GiB) is returned instead.
     */
    public static long GetInternalAvailableMemorySize() {
        if ( CurAndroidApiLevel >= 18 )
        {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return availableBlocks * blockSize;
        }
        else{
            return 1073741824L;
        }
    }

    /**
     * Total bytes are block count times block size on the data partition; below API 18 it returns
     * 0.
     */
    public static long GetInternalTotalMemorySize() {
        if ( CurAndroidApiLevel >= 18 )
        {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            return totalBlocks * blockSize;
        }
        else{
            return 0;
        }
    }

    /**
     * Returns -1 when external storage is not mounted, 1 GiB below API 18, and otherwise free
     * bytes as available blocks times block size.
     */
    public static long GetExternalAvailableMemorySize() {
        if ( CurAndroidApiLevel >= 18 )
        {
            if (ExternalMemoryAvailable()) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSizeLong();
                long availableBlocks = stat.getAvailableBlocksLong();
                return availableBlocks * blockSize;
            } else {
                return -1;
            }
        }
        else{
            return 1073741824L;
        }
    }

    /**
     * Returns -1 when unmounted and 0 below API 18; otherwise block count times block size.
     */
    public static long GetExternalTotalMemorySize() {
        if ( CurAndroidApiLevel >= 18 )
        {
            if (ExternalMemoryAvailable()) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSizeLong();
                long totalBlocks = stat.getBlockCountLong();
                return totalBlocks * blockSize;
            } else {
                return -1;
            }
        }
        else{
            return 0;
        }
    }

    /**
     * Uses the package manager check for fine location only; coarse location alone gives false.
     */
    public static boolean IsGPSLocationPermitted() {
        return currentActivity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, currentActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both record and modify audio settings must be granted for true.
     */
    public static boolean IsAudioPermitted() {
        PackageManager pm = currentActivity.getPackageManager();
        return ( pm.checkPermission(Manifest.permission.RECORD_AUDIO, currentActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED )
                && ( pm.checkPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS, currentActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED );
    }

    //检查是否有录音权限
    public static boolean CheckAudioPermission() {
        // checkCallingOrSelfPermission also requires both audio permissions, and the result is
        // logged before it is returned.
        boolean permission = (currentActivity.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED)
                && (currentActivity.checkCallingOrSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                == PackageManager.PERMISSION_GRANTED);

        if (permission) {
            Log.d("AudioPermission", "已有语音权限");
        } else {
            Log.d("AudioPermission", "无语音权限");
        }
        return permission;
    }

    //获得录音权限
    int AudioPermissionCode = 100204;
    /**
     * Uses the private overload, which drops permissions already granted and asks for nothing if
     * both are held. Its results arrive under AudioPermissionCode, for which
     * onRequestPermissionsResult sends only the generic message.
     */
    public static void RequestAudioPermission() {
        if(MainActivity.currentActivity != null)
        {
            List<String> permList = new ArrayList<String>();
            permList.add(Manifest.permission.RECORD_AUDIO);                         //"android.permission.RECORD_AUDIO"
            permList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);                //"android.permission.MODIFY_AUDIO_SETTINGS"
            MainActivity mainActivity = MainActivity.currentActivity;
            mainActivity.RequestPermission(mainActivity, permList, mainActivity.AudioPermissionCode);
        }
    }

    //检查摄像机权限
    public static boolean CheckCameraPermission() {
        // One permission, checked through CheckHasPermission.
        return currentActivity.CheckHasPermission(Manifest.permission.CAMERA);
    }

    //获得摄像机权限
    public static void RequestCameraPermission() {
        // The camera is always requested here, even if already granted; the answer comes back
        // under ArCameraPermissionCode as OnARCameraGranted or OnARCameraDenied.
        String[] requestPermission = new String[]{Manifest.permission.CAMERA};
        currentActivity.AskForPermission(requestPermission, ArCameraPermissionCode);
    }

    //检查存储卡权限
    public static boolean CheckWriteExternalStorePermission() {
        // Result is false when write access is not granted.
        return currentActivity.CheckHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    //获取存储卡权限
    public static void RequestWriteExternalStorePermission() {
        // The answer comes back as OnSavePictureGranted or OnSavePictureDenied.
        String[] requestPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        currentActivity.AskForPermission(requestPermission, writeExternalStorePermissionCode);
    }

    //检查是否开启消息权限
    public static void CheckNotificationPermission() {
        // The result is not returned; it reaches Unity as "1" or "0" through
        // OnNotificationAuthorizationStatusBack.
        boolean isEnabled = false;
        Context context =  currentActivity.getApplicationContext();
        // 当前API大于等于26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 获取 AppInfo
            ApplicationInfo appInfo = context.getApplicationInfo();
            // 包名
            String pkg = context.getApplicationContext().getPackageName();
            // 应用 uid
            int uid = appInfo.uid;
            // Starts as enabled, so if any reflective step below throws, Unity is told
            // notifications are on.
            isEnabled = true;
            try {
                // 获取 通知管理类
                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                // 通过 getService 获取通知服务
                Method sService = mNotificationManager.getClass().getDeclaredMethod("getService");
                // Reflection reaches the notification service object behind NotificationManager,
                // then asks it for this package and uid.
                sService.setAccessible(true);
                Object mService = sService.invoke(mNotificationManager);

                Method areNotificationsEnabledForPackage = mService.getClass()
                        .getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
                areNotificationsEnabledForPackage.setAccessible(true);
                // A null return from the reflective call would fail in this unboxing and fall into
                // the catch, leaving the value true.
                isEnabled = (Boolean) areNotificationsEnabledForPackage.invoke(mService, pkg, uid);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // 低版本通过 AppOpsManager 检查
            isEnabled = isEnabledV19(context);
        }

        // A single message is sent on both the API 26+ and the older path.
        UnityPlayer.UnitySendMessage(ObserverGameObject, "OnNotificationAuthorizationStatusBack",(isEnabled? "1" : "0"));
    }

    /**
     * Older path: reflectively calls AppOpsManager.checkOpNoThrow with the OP_POST_NOTIFICATION op
     * for this uid and package, and counts only MODE_ALLOWED as enabled.
     */
    private static boolean isEnabledV19(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod;
            checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                    Integer.TYPE, Integer.TYPE, String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the argument passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg)) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when reflection fails, so an unknown state is reported as enabled.
        return true;
    }

    //跳转到APP通知权限设置界面
    public static void OpenNotificationSetting() {
        // Tries the per-app notification settings screen with both the standard extras and the
        // extra "app_package"/"app_uid" keys, and falls back to the app details screen if starting
        // it throws.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, currentActivity.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, currentActivity.getApplicationInfo().uid);
            intent.putExtra("app_package", currentActivity.getPackageName());
            intent.putExtra("app_uid", currentActivity.getApplicationInfo().uid);
            currentActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback identifies the app with a package: URI.
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", currentActivity.getPackageName(), null));
            currentActivity.startActivity(localIntent);
        }
    }

    /**
     * Takes colon-separated permission names, for example
     * "android.permission.CAMERA:android.permission.RECORD_AUDIO", and is true only if every one
     * is granted. An empty string splits to one empty name.
     */
    public static boolean CheckPermission(String permission){
        String[] permissionSplit = permission.split(":");
        for(int ii=0;ii<permissionSplit.length;ii++){
            if(!currentActivity.CheckHasPermission(permissionSplit[ii])){
                return false;
            }
        }
        return true;
    }

    /**
     * Requests only the listed permissions that are not yet granted, under the caller's code; if
     * all are already granted the request array is empty.
     */
    public static void RequestPermission(String permission, int requestCode) {
        String[] permissionSplit = permission.split(":");
        List<String> permList = new ArrayList<String>();
        for(int ii=0;ii<permissionSplit.length;ii++){
            if(!currentActivity.CheckHasPermission(permissionSplit[ii])){
                permList.add(permissionSplit[ii]);
            }
        }
        // Recorded so onRequestPermissionsResult can recognise the answer and clear it afterwards.
        lastCustomPermissionCode = requestCode;
        String[] requestPermission = permList.toArray(new String[permList.size()]);
        currentActivity.AskForPermission(requestPermission, requestCode);
    }

    public static void ShowLog(String type,String msg){
        // "0" logs at debug, "1" at info and "2" at error; other numbers log nothing, and a
        // non-numeric type throws NumberFormatException to the caller.
        int intType = Integer.parseInt(type);
        switch (intType){
            case 0:
                Log.d(GameTag,msg);
                break;
            case 1:
                Log.i(GameTag,msg);
                break;
            case 2:
                Log.e(GameTag,msg);
                break;
        }
    }

    /**
     * Builds the dialog on the UI thread because it may be called from the Unity thread. It uses
     * UnityPlayer.currentActivity as the dialog's context.
     */
    public static void ShowSysDialog(String _title,String _msg,String _sureBtn,String _cancelBtn){
        currentActivity.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                    builder.setTitle(_title);
                    builder.setMessage(_msg);
                    builder.setPositiveButton(_sureBtn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Positive button reports "1" and negative reports "0" through
                            // OnSystemDialogClick.
                            UnityPlayer.UnitySendMessage(ObserverGameObject, "OnSystemDialogClick", "1");
                        }
                    });

                    builder.setNegativeButton(_cancelBtn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UnityPlayer.UnitySendMessage(ObserverGameObject, "OnSystemDialogClick", "0");
                        }
                    });

                    // Not cancelable, so back or an outside tap cannot close it; only the two
                    // buttons can, and each sends a result.
                    builder.setCancelable(false);

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        );
    }

    /**
     * Runs on both gaining and losing focus: it reapplies the full-screen flags, forwards the
     * event to NativeManager and resets the window brightness to the system default with -1.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {//防止虚拟按钮显示
        super.onWindowFocusChanged(hasFocus);
        setSystemUiVisilityMode();
        NativeManager.onWindowFocusChanged(hasFocus);
        SetBrightness(-1);
    }

    /**
     * Adds the LAYOUT_* flags to the hide flags so content is laid out under the bars and does not
     * resize when they appear briefly.
     */
    private View setSystemUiVisilityMode() {
        View decorView = getWindow().getDecorView();
        int options =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(options);
        return decorView;
    }

    /**
     * Maps a 0 to 255 level to the window's 0.0 to 1.0 screenBrightness. 0 becomes 1/255 rather
     * than fully dark, 255 or more becomes 1.0, and any negative value becomes -1, which means use
     * the system setting.
     */
    public static void SetBrightness(int brightness) {
        Log.e("LwnTest", "-----------SetBrightness brightness = "+brightness);
        float normalBrightness = -1;
        if (brightness==0) {
            //最暗
            brightness = 1;
            normalBrightness = (float) brightness * (1.0f / 255.0f);
        } else if (brightness>=255) {
            //最亮
            brightness = 255;
            normalBrightness = (float) brightness * (1.0f / 255.0f);
        } else if (brightness<0) {
            //系统默认
            normalBrightness = -1;
        } else  {
            // Between 1 and 254 the level only dims. With system 180 and request 100 the window
            // gets 100/255 ≈ 0.392, but with system 80 the method returns without touching the
            // window.
            int sysBrightness = getSystemBrightness();
            if (sysBrightness<=brightness) {
                Log.e("LwnTest", "-----------SetBrightnes--sys<=light---- brightness=" + brightness+"! sys="+sysBrightness);
                return;
            }
            //限定亮度
            normalBrightness = (float) brightness * (1.0f / 255.0f);

            Log.e("LwnTest", "-----------SetBrightness brightness = "+brightness+"! light = "+normalBrightness);
        }

        Log.e("LwnTest", "-----------SetBrightness brightness = "+brightness+"! light = "+normalBrightness);
        // Copied to a final local so the UI-thread Runnable can capture it.
        final float finallight = normalBrightness;
        try {
            currentActivity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Window localWindow = MainActivity.currentActivity.getWindow();
                            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                            // Window attributes must be changed on the UI thread and take effect
                            // only after setAttributes.
                            localLayoutParams.screenBrightness = finallight;
                            MainActivity.currentActivity.getWindow().setAttributes(localLayoutParams);
                            Log.e("LwnTest", "-----------SetBrightness finish!!!!!");
                        }
                    }
            );
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reads the system SCREEN_BRIGHTNESS value, normally 0 to 255. It returns 0 if the setting is
     * missing, which makes SetBrightness skip every request from 1 to 254.
     */
    public static int getSystemBrightness(){
        int systembrightness = 0;
        try {
            systembrightness = Settings.System.getInt(currentActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Log.e("LwnTest", "----------getSystemBrightness:GameSystemBrightness = " + systembrightness);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systembrightness;
    }

    /**
     * Checks against the application context of currentActivity, not this instance.
     */
    public boolean CheckHasPermission(String permission) {
        int permissionState = ContextCompat.checkSelfPermission(currentActivity.getApplicationContext(), permission);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Always prompts for the whole array with no filtering; the result arrives in
     * onRequestPermissionsResult under requestCode.
     */
    public void AskForPermission(String[] permissionArray, int requestCode) {
        Log.d(TAG, "AskForPermission");
        ActivityCompat.requestPermissions(currentActivity, permissionArray, requestCode);
    }

    /**
     * Skips null entries and permissions already granted, and does not call requestPermissions at
     * all when nothing is left, so no result callback follows in that case.
     */
    private void RequestPermission(Activity ac, List<String> permList, int RequestCode) {
        if (ac == null || permList == null) {
            return;
        }
        Log.d(TAG, "RequestPermission");
        List<String> needPermList = new ArrayList<String>();
        for (int i = 0; i < permList.size(); i++) {
            String curPerm = permList.get(i);
            if (null != curPerm
                    && ContextCompat.checkSelfPermission(ac.getApplicationContext(), curPerm)
                    != PackageManager.PERMISSION_GRANTED) {
                needPermList.add(curPerm);
            }
        }

        //需要申请的权限不为空时才发起申请
        if (needPermList.size()>0) {
            ActivityCompat.requestPermissions(ac, needPermList.toArray(new String[needPermList.size()]), RequestCode);
        }
    }

    /**
     * Exceptions from the superclass are caught and logged so a new intent cannot crash the
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            Log.d(TAG, "onNewIntent");
        }catch (Exception e){
            Log.w("Exception", "onNewIntent Exception:" + e.toString());
        }
    }

    /**
     * Sends the real screen size as width + "X" + height, for example "2400X1080", so Unity can
     * adapt after rotation.
     */
    @Override   //横竖屏切换时调用
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig); //必须保留此调用
        Log.d(TAG, "onConfigurationChanged");
        String[] screenRealRtls = GetScreenRealResolution();
        UnityPlayer.UnitySendMessage(ObserverGameObject, "OnConfigurationChanged", screenRealRtls[0] + "X" + screenRealRtls[1]);
    }

    /**
     * getRealMetrics gives the full physical display including system bar areas, returned as width
     * then height strings.
     */
    public static String[] GetScreenRealResolution() {
        DisplayMetrics typedValue = new DisplayMetrics();
        currentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(typedValue);
        int currentWidth = typedValue.widthPixels;
        int currentHeight = typedValue.heightPixels;
        return new String[]{String.valueOf(currentWidth), String.valueOf(currentHeight)};
    }

    @Override   //保存当前状态
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);  //必须调用这个
        Log.d(TAG, "onSaveInstanceState");
    }

    /**
     * NativeManager cleanup runs first, then System.exit(0) ends the whole process, so nothing
     * survives in the background after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        NativeManager.onDestroy();
        Log.e("LWN_PZSDK", "onDestroy");
        System.exit(0);
    }

    /**
     * Matches results from the two startActivityForResult calls in this class by their request
     * codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult" + requestCode + resultCode);
        // After the unknown-sources settings screen returns with RESULT_OK, the pending APK
        // install is retried using the stored newAPPPath.
        if (requestCode == INSTALL_PERMISSION_CODE) {
            Log.d(APPReplaceTag, "onActivityResult INSTALL_PERMISSION_CODE resultCode = "+ resultCode);
            if (resultCode == Activity.RESULT_OK) {
                AppArchive();
            }
        }

        if(requestCode == INSTALL_NEWVERSIONAPP_CODE) {
            Log.d(APPReplaceTag, "onActivityResult INSTALL_NEWVERSIONAPP_CODE resultCode = "+ resultCode);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState");
    }

    /**
     * Looks only at grantResults[0] for the known codes, so each of those requests should contain
     * a single permission or have it first. An empty grantResults, as happens when the request is
     * interrupted, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);

        // The branches are exclusive, so the custom code is only matched if it differs from the
        // fixed codes above.
        if (requestCode == writeExternalStorePermissionCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("-------->", "写文件授权请求被允许");
                UnityPlayer.UnitySendMessage(ObserverGameObject, "OnSavePictureGranted", "");
            } else {
                Log.e("-------->", "写文件授权请求被拒绝");
                UnityPlayer.UnitySendMessage(ObserverGameObject, "OnSavePictureDenied", "");
            }
        } else if (requestCode == GSAudioPermissionCode) {
            Log.d(VipGATag, "GS客服语音权限授权完成");
            // Opens the assistant whether or not the audio permission was granted.
            GameAssistantOpen();
        } else if (requestCode == ScreenRecordHelper.REQUEST_AudioRecord_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("-------->", "AR录音授权请求被允许");
                UnityPlayer.UnitySendMessage(ObserverGameObject, "OnAudioRecordGranted", "");
            } else {
                Log.e("-------->", "AR录音授权请求被拒绝");
                UnityPlayer.UnitySendMessage(ObserverGameObject, "OnAudioRecordDenied", "");
            }
        } else if (requestCode == ArCameraPermissionCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("-------->", "AR摄像机权限请求被允许");
                UnityPlayer.UnitySendMessage(ObserverGameObject, "OnARCameraGranted", "");
            } else {
                Log.e("-------->", "AR摄像机权限请求被拒绝");
                UnityPlayer.UnitySendMessage(ObserverGameObject, "OnARCameraDenied", "");
            }
        } else if(requestCode == lastCustomPermissionCode){
            lastCustomPermissionCode = -101;
            Log.e("-------->", "返回自定义权限申请结果");
        }

        // Every result is also sent in the form "code;perm1:perm2;res1:res2". For example, code
        // 12001 with one granted write permission gives
        // "12001;android.permission.WRITE_EXTERNAL_STORAGE;0", since granted is 0 and denied is
        // -1.
        String msgStr = "" + requestCode + ";";
        for (int i = 0; i < permissions.length; ++i) {
            if (i != 0) {
                msgStr += ":";
            }
            msgStr += permissions[i];
        }
        msgStr += ";";
        for (int i = 0; i < grantResults.length; ++i) {
            if (i != 0) {
                msgStr += ":";
            }
            msgStr += grantResults[i];
        }
        UnityPlayer.UnitySendMessage(ObserverGameObject, "OnRequestPermissionsResult", msgStr);
    }

    /**
     * Both notification helpers delegate to NotificationService.
     */
    public void ShowNotification(String msg){
        NotificationService.showNotification(msg);
    }

    /**
     * Clears every notification; the id argument is not used.
     */
    public void CleanNotification(String id){
        NotificationService.cleanAll();
    }

    /**
     * Calls itself with no end condition, so it always ends in a StackOverflowError on the calling
     * thread.
     */
    public static void JavaCrash(){
        JavaCrash();
    }

    /**
     * Logs the user id and returns early if there is no activity; no registration call follows.
     */
    public static void GameAssistantRegister(String GameUserId) {
        Log.d(VipGATag, "UserId" + GameUserId);
        if (currentActivity == null) {
            return;
        }

        Log.d(VipGATag, "registerSDK Begin");
    }

    /**
     * Opens the assistant directly if both audio permissions are held. Otherwise it requests them
     * under GSAudioPermissionCode, and onRequestPermissionsResult opens the assistant once the
     * user answers.
     */
    public static void GameAssistantCheckOpen() {

        int audioPermissionState = ContextCompat.checkSelfPermission(currentActivity, "android.permission.RECORD_AUDIO");
        int modifyPermissionState = ContextCompat.checkSelfPermission(currentActivity, "android.permission.MODIFY_AUDIO_SETTINGS");

        Log.d(VipGATag, "GameAssistantCheckOpen Enter! audioPermissionState = " + audioPermissionState + "  ,modifyPermissionState = " + modifyPermissionState);
        if (audioPermissionState == PackageManager.PERMISSION_GRANTED && modifyPermissionState == PackageManager.PERMISSION_GRANTED) {
            GameAssistantOpen();
        } else {
            List<String> permList = new ArrayList<String>();
            permList.add(Manifest.permission.RECORD_AUDIO);                         //"android.permission.RECORD_AUDIO"
            permList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);                //"android.permission.MODIFY_AUDIO_SETTINGS"
            // This request always includes both permissions, even if one is already granted.
            ActivityCompat.requestPermissions(currentActivity, permList.toArray(new String[permList.size()]), GSAudioPermissionCode);
        }
    }

    /**
     * Only logs at this point.
     */
    public static void GameAssistantOpen() {
        Log.d(VipGATag, "打开客服");
    }

    public static void GameAssistantUnRegister() {
        Log.d(VipGATag, "解除客服注册");
    }

    /**
     * Copies the game role into a Role, starts the community page at GameBbsUrl with that role,
     * and uses currentActivity as the launching context.
     */
    public static void OpenGameCommunity(String GameBbsUrl, String openId, String roleId,
                                         String roleName, int roleLevel, int force, String serverId, String serverName,
                                         String careerId, String careerName) {
        Log.d(GameCommunity, "OpenGameCommunity");
        Log.d(GameCommunity, GameBbsUrl + " " + openId + " " + roleId + " " + roleName + " " + roleLevel + " " + force + " " + serverId + " " + serverName + " " + careerId + " " + careerName);
        Role gameRole = new Role();
        gameRole.uid = openId;
        gameRole.roleId = roleId;
        gameRole.roleName = roleName;
        gameRole.level = roleLevel;
        // The int force is widened to the Role's long power field.
        gameRole.power = (long) force;
        gameRole.zoneId = serverId;
        gameRole.zoneName = serverName;
        gameRole.professionId = careerId;
        gameRole.professionName = careerName;
        InitConfig.Builder initConfig = new InitConfig.Builder().role(gameRole);
        EasyBbs.url(GameBbsUrl).config(initConfig.build()).start(currentActivity);
    }


    /**
     * Starts the survey page with the same role fields as the community page and forwards each
     * survey callback to Unity. A load success, load error or cancel sends "1", and completion
     * passes the survey's result string unchanged.
     */
    public static void OpenGameSurvey(String GameSurveyUrl, String openId, String roleId,
                                      String roleName, int roleLevel, int force, String serverId, String serverName,
                                      String careerId, String careerName) {
        Log.d(GameCommunity, "OpenGameSurvey");
        Log.d(GameCommunity, GameSurveyUrl + " " + openId + " " + roleId + " " + roleName + " " + roleLevel + " " + force + " " + serverId + " " + serverName + " " + careerId + " " + careerName);
        Role gameRole = new Role();
        gameRole.uid = openId;
        gameRole.roleId = roleId;
        gameRole.roleName = roleName;
        gameRole.level = roleLevel;
        gameRole.power = (long) force;
        gameRole.zoneId = serverId;
        gameRole.zoneName = serverName;
        gameRole.professionId = careerId;
        gameRole.professionName = careerName;
        InitConfig.Builder initConfig = new InitConfig.Builder().role(gameRole);

        EasySurvey.start(currentActivity, GameSurveyUrl, gameRole, new SurveyCallback() {
            @Override
            public void onLoadSuccess() {
                UnityPlayer.UnitySendMessage(ObserverGameObject, "OnSurveryLoadSuccess", "1");
            }

            @Override
            public void onLoadError() {
                UnityPlayer.UnitySendMessage(ObserverGameObject, "OnSurveryLoadError", "1");
            }

            @Override
            public void onComplete(String s) {
                UnityPlayer.UnitySendMessage(ObserverGameObject, "OnSurveryComplete", s);
            }

            @Override
            public void onCancel() {
                UnityPlayer.UnitySendMessage(ObserverGameObject, "OnSurveryLoadCance", "1");
            }
        });
    }

    /**
     * Starts the app's launch activity and then kills its own process; the kill must come after
     * startActivity so the relaunch request has already been handed to the system.
     */
    public static void ReStartApplication() {
        Log.d("MA::ReStartApplication", "ReStartApplication Begin");
        Context context = currentActivity.getApplicationContext();
        Intent intent = context.getPackageManager().
                getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP drops any activities above the launch activity if it is still in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * An empty path is rejected. Otherwise the path is stored for AppArchive and the install
     * proceeds, or, if permission is missing, a dialog leads the user to settings.
     */
    public static void RequestReplaceApp(String appPath) {
        Log.d(APPReplaceTag, "RequestReplaceApp Enter ! apkPath = " + appPath);

        if (appPath.compareTo("") == 0) {
            Log.d(APPReplaceTag, "RequestReplaceApp appPath invalid !");
            return;
        }

        newAPPPath = appPath;

        // GetInstallPermission always returns true, so this path always goes straight to
        // AppArchive.
        if (GetInstallPermission()) {
            Log.d(APPReplaceTag, "RequestReplaceApp Install Permission Ok");
            AppArchive();
        } else {
            Log.d(APPReplaceTag, "RequestReplaceApp Install Permission Request");
            ShowInstallPermissionDialog();
        }

    }

    /**
     * Does not query the system and always returns true.
     */
    public static boolean GetInstallPermission() {
        Log.d(APPReplaceTag, "GetInstallPermission Enter !");
        boolean isGranted = true;
        return isGranted;
    }

    /**
     * "Think again" just closes the dialog, while "Go to settings" opens the unknown-sources
     * screen through GainInstallPermission.
     */
    private static void ShowInstallPermissionDialog() {
        Log.d(APPReplaceTag, "ShowInstallPermissionDialog Enter !");

        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle("安装提示");
        builder.setMessage("应用安装需要在设置中开启“允许来自此来源的应用”权限，否则需要您去应用市场更新!");
        builder.setNegativeButton("再想想", null);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GainInstallPermission();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Opens the per-app install-unknown-apps screen on API 26+ and does nothing on older versions.
     * The result returns to onActivityResult under INSTALL_PERMISSION_CODE.
     */
    public static void GainInstallPermission() {
        Log.d(APPReplaceTag, "GainInstallPermission Enter !");

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Uri packageURI = Uri.parse("package:" + currentActivity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                currentActivity.startActivityForResult(intent, INSTALL_PERMISSION_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the APK at newAPPPath to the system package installer. It returns quietly if the path
     * is empty or the file does not exist.
     */
    private static void AppArchive() {
        Log.d(APPReplaceTag, "AppArchive Enter ! newAPPPath = " + newAPPPath);

        if (newAPPPath.compareTo("") == 0) {
            Log.d(APPReplaceTag, "AppArchive Enter ! newAPPPath invalid");
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer run in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File apkFile = new File(newAPPPath);

            if (!apkFile.exists()) {
                Log.d(APPReplaceTag, "newAPPPath is null");
                return;
            }

            Uri contentUri;
            // From API 24 the file is shared as a content URI from InstallProvider under the
            // authority package name + ".install.provider", with read access granted to the
            // installer. Below API 24 a plain file URI is used.
            if (Build.VERSION.SDK_INT >= 24) {

                contentUri = InstallProvider.getUriForFile(currentActivity, currentActivity.getApplicationContext().getPackageName() + ".install.provider", apkFile);

                Log.d(APPReplaceTag, "SDK_INT >= 24 Uri = " + contentUri.toString());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                contentUri = Uri.fromFile(apkFile);
                Log.d(APPReplaceTag, "SDK_INT < 24 Uri = " + contentUri.toString());
            }
            // The APK MIME type is what routes the intent to the package installer; the result
            // comes back under INSTALL_NEWVERSIONAPP_CODE and is only logged.
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            currentActivity.startActivityForResult(intent, INSTALL_NEWVERSIONAPP_CODE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Android生命周期适配中使用到的原生toast提示
    public static void OnApplicationPauseWithinFullPackageUpdate(final String msg) {
        // Toasts must be shown on the UI thread, so the message is posted there and shown for the
        // long duration.
        currentActivity.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(currentActivity, msg, Toast.LENGTH_LONG).show();
                }
            });
    }

    //检查安装软件和模拟器
    public static void SafeInit(){
        // Both checks are delegated to NativeManager, and any results are handled there.
        Log.d("SafeInit", "SafeInit Enter");
        NativeManager.CheckInstalledSoftware();
        NativeManager.CheckIsEmulator();
    }

    /**
     * Up to API 22 there are no runtime permissions, so the general settings screen opens. From
     * API 23 the app details screen opens, falling back to general settings if that throws.
     */
    public static void ToPermissionSetting(){
        if(Build.VERSION.SDK_INT<=22){
            ToSystemActivity();
        }else{
            try{
                ToApplicationActivity();
            }catch(Exception e){
                e.printStackTrace();
                ToSystemActivity();
            }
        }
    }

    /**
     * Errors while opening general settings are only printed.
     */
    public static void ToSystemActivity(){
        try{
            Intent intent = new Intent("android.settings.SETTINGS");
            currentActivity.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are not caught here, so ToPermissionSetting can fall back.
     */
    public static void ToApplicationActivity(){
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", currentActivity.getPackageName(), null));
        currentActivity.startActivity(intent);
    }

    /**
     * Returns true when some requested permission is not granted and the system would not show a
     * rationale for it. A permission that has never been requested gives the same answer, and so
     * does a missing activity or context.
     */
    public static boolean HasPermanentDeniedPermanent(String permission) {
        Log.e(APPPermissionDeniedTag, "HasPermanentDeniedPermission enter permission :" + permission);

        if (currentActivity == null) {
            Log.e(APPPermissionDeniedTag, "currentActivity is null.");
            return true; // 未知情况，先返回true
        }

        Context mContext = currentActivity.getApplicationContext();
        if(mContext == null) {
            Log.e(APPPermissionDeniedTag, "appContext is null.");
            return true;
        }

        // Granted names are skipped, and the first denied name whose rationale flag is false ends
        // the loop with true. False means each name is either granted or can still be asked for.
        String[] permissionSplit = permission.split(":");
        for(int ii=0;ii<permissionSplit.length;ii++){
            int permissionState = ContextCompat.checkSelfPermission(mContext,permissionSplit[ii]);

            if (permissionState == PackageManager.PERMISSION_GRANTED) {
                continue;
            }

            //判断是否需要申请授权
            if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.currentActivity, permissionSplit[ii])) {
                Log.e(APPPermissionDeniedTag, "permissionState  is GRANTED");
                return true;
            }
        }

        return false;
    }

    /**
     * Reads SDK_INT directly, so it is correct even before onCreate sets CurAndroidApiLevel.
     */
    public static int GetAndroidBuildVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }
}
