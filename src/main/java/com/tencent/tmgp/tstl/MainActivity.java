/*
 * Bridges the Unity game to Android and to the SDKs bundled with it. On creation it collects
 * device facts (API level, a VM property, a device id, the private libs folder path and a SIM
 * operator code) and sends each one to the Unity object named by ObserverGameObject. It then
 * initializes GCloud, voice, Gfm, a speech engine and a notification service. The static entry
 * points that touch the window, dialogs, payments or permissions reach the activity through
 * CurActivity, and post UI and payment work with runOnUiThread. Location, battery, pay and dialog
 * results go back through UnityPlayer.UnitySendMessage, and the lifecycle callbacks start and stop
 * location updates and forward pause, resume and destroy to the SDKs.
 */
package com.tencent.tmgp.tstl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenlanor.speechengine.SG_SpeechAPI;
import com.tencent.apollo.ApolloVoiceDeviceMgr;
import com.tencent.gcloud.GCloud;
import com.tencent.gcloud.gfm.api.Gfm;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.msdk.adapter.MsdkActivity;
import com.tencent.tdm.TDataMaster;
import com.tencent.tmgp.tstl.midas.LoginRet;
import com.tencent.tmgp.tstl.midas.MidasPayManager;
import com.zenlanor.pz.NotificationService;
import com.zenlanor.pz.PropertyUtils;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callback interfaces, so the activity is itself the system UI visibility
 * listener, the location listener and the pay callback target.
 */
public class MainActivity extends MsdkActivity
        implements View.OnSystemUiVisibilityChangeListener, TencentLocationListener, IAPMidasPayCallBack {

    /**
     * Starts at 14 and is overwritten with Build.VERSION.SDK_INT in onCreate; HideNavigation and
     * the storage size getters branch on it, so before onCreate runs they see 14.
     */
    public static int CurAndroidApiLevel = 14;

    /**
     * Set only when the SDK level is at least 14; HideNavigation checks it for null so it can be
     * called safely before that point.
     */
    View mDecorView = null;

    private static final int REQUEST_CODE_ASK_PERMISSION = 100;

    private static final String tag = "GCloudActivity";

    /**
     * Name of the Unity object that receives the API level, VM status, device id, libs path,
     * operator code, battery changes and dialog clicks.
     */
    static String ObserverGameObject = "NativeHelper";

    private static String GameTag = "TLBBGame";
    private static String LwnTag = "HaldenTest";

    /**
     * Assigned in onCreate only after GCloud initializes successfully. Every static method that
     * dereferences it needs a created activity first.
     */
    public static MainActivity CurActivity;//当前的Activity

    static {
        // Runs once when the class loads, before any instance exists, so the native libraries are
        // present before the SDK calls in onCreate.
        System.loadLibrary("abase");
        System.loadLibrary("TDataMaster");
        System.loadLibrary("gcloud");
    }

    /**
     * Empty on purpose: location status updates are received but ignored, and only
     * onLocationChanged results are used.
     */
    @Override
    public void onStatusUpdate(String entry, int code, String message) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("MainActivity", "onCreate");

        CurAndroidApiLevel = Build.VERSION.SDK_INT;

        // The decor view listener and immersive flags are only set up from API 14 onward; below
        // that, mDecorView stays null.
        if (Build.VERSION.SDK_INT >= 14) {
            mDecorView = getWindow().getDecorView();
            mDecorView.setOnSystemUiVisibilityChangeListener(this);
            HideNavigation();
        }

        String strLevel = String.valueOf(CurAndroidApiLevel);
        // Unity messages carry only strings, so the integer level is converted first, e.g. 30 is
        // sent as "30".
        UnityPlayer.UnitySendMessage(ObserverGameObject, "OnGetAndroidAPILevel", strLevel);
        //是否运行在虚拟机
        String allVTStatus = PropertyUtils.get("androVM.vt_status", "-1");

        // "-1" is the fallback value passed to PropertyUtils.get, so the game side has to handle
        // "-1" when no status is available.
        UnityPlayer.UnitySendMessage(ObserverGameObject, "AndroidGetVTEnable", allVTStatus);
        //获取IMEI
        String deviceId = PropertyUtils.get("android.device.id", "-1");
        // Same pattern as above: a system property read with "-1" as the fallback, sent to the
        // game as the device id.
        UnityPlayer.UnitySendMessage(ObserverGameObject, "OnGetDeviceIMEI", deviceId);

        GetAppLibsPath();

        // Yields "0" to "3"; see getSimOperatorInfo for the mapping.
        String operator = getSimOperatorInfo();
        UnityPlayer.UnitySendMessage(ObserverGameObject, "OnGetTelephony", operator);

        // 注册电量信息广播监听
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The manager is static and created only once per process. mIsLocationInited is reset
        // here, so StartLocation must configure the key and coordinate type before any updates are
        // requested.
        if (mLocationManager == null) {
            mLocationManager = TencentLocationManager.getInstance(MainActivity.this);
            if (mLocationManager != null) {
                Log.d("MainActivity", "Info onCreate mLocationManager create success!!!");
            } else {
                Log.e("MainActivity", "Error onCreate mLocationManager is null");
            }
            mIsLocationInited = false;
        }
        SG_SpeechAPI.GetInstance();

        startService(new Intent(this, NotificationService.class));

        List<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Asks only for the permissions in this list that are not yet granted, using request code
        // 101.
        RequestPermission(this, permissions, 101);

        // Init GCloud
        if (!GCloud.Instance.initialize(this)) {
            // When GCloud initialization reports false the activity finishes at once. The
            // receiver, service and permission request above have already run, but CurActivity,
            // mLocationListener, voice and Gfm are not set up for this instance.
            Log.i("GCloud", "Warning!Reduplicate game activity was detected." +
                    "Activity will finish immediately.");
            finish();
            return;
        }

        // startLocation passes this field to requestLocationUpdates; until it is set, that method
        // reports an OnError message to the game.
        mLocationListener = this;

        //获取当前Activity
        CurActivity = this;

        // Init VoiceEngine &Gfm for game
        GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
        // Gfm is initialized here and then forwarded onResume and onPause events from the
        // lifecycle methods below.
        Gfm.getInstance().initialize(this);

    }

    /**
     * Called when the system shows bars again, e.g. after a swipe, so the immersive flags are
     * re-applied straight away.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        HideNavigation();
    }

    /**
     * Combines immersive-sticky, fullscreen and hide-navigation. The same call also runs from
     * onResume, so the bars stay hidden after returning to the app.
     */
    public void HideNavigation() {
        if (CurAndroidApiLevel >= 14 && mDecorView != null) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Finishes whatever activity CurActivity points to; it needs onCreate to have completed
     * successfully first.
     */
    public static void QuiteGame() {
        Log.e(LwnTag, "---MainActivity:QuiteGame-------------------");
        CurActivity.finish();
    }

    private static String DeviceIMEI = "";

    /**
     * getDir returns the app-private "libs" directory, creating it if needed, and its absolute
     * path is sent to the game as a string.
     */
    public void GetAppLibsPath() {
        File fileDir = this.getDir("libs", MODE_PRIVATE);
        String libsDir = fileDir.getAbsolutePath();
        Log.d("HDN_SDK", "************************************" + libsDir);
        UnityPlayer.UnitySendMessage(ObserverGameObject, "GetAppLibsPath", libsDir);
    }

    /**
     * 管理电话信息类
     */
    public String getSimOperatorInfo() {
        // getSimOperator returns the operator code as a short digit string. Only the four codes
        // below map to "1", "2" or "3", matching the existing comments; any other value, including
        // an empty string, falls through to "0".
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = telephonyManager.getSimOperator();

        if (IMSI == null) {
            Log.d("HDN_getSimOperatorInfo", "--------------------------------operatorString = null!!!!");
            return "0";
        }

        if (IMSI.equals("46000") || IMSI.equals("46002")) {
            return "1";//中国移动
        } else if (IMSI.equals("46001")) {
            return "2";//中国联通
        } else if (IMSI.equals("46003")) {
            return "3";//中国电信
        } else {
            Log.d("HDN_getSimOperatorInfo", "--------------------------------operatorString = " + IMSI);
            return "0";
        }
    }

    /**
     * 游戏同步运营所需代码
     */

    public static LoginRet loginRet = null;//开启同步数据使用

    /**
     * Parses the login JSON into the static loginRet and passes it to the pay manager. A null
     * parse result is only logged, and the pay manager keeps whatever info it had before.
     */
    public static void GetLoginInfo(String jsonStr) {
        Log.e("-------Hdn", "---MainActivity:GetLoginInfo-------------------");
        loginRet = LoginRet.ParseJson(jsonStr);
        if (loginRet != null) {
            MidasPayManager.Instance().UpdateMidasInfo(loginRet);
        } else {
            Log.e("-------Hdn", "ERROR!!!!!---MainActivity:GetLoginInfo:LoginRet = Null!!!!");
        }
    }

    /**
     * strEnv must be an integer string, otherwise parseInt throws. parseBoolean yields true only
     * for "true" in any letter case, so "1" counts as false. Env and log flags are set on the
     * calling thread before MidasInit is posted to the UI thread, so init runs with them in place.
     */
    public static void InitMidas(String strEnv, String strLogEnable) {
        Log.e("-------Hdn", "---MainActivity:InitMidas-------------------");
        int Env = Integer.parseInt(strEnv);
        boolean LogEnable = Boolean.parseBoolean(strLogEnable);
        MidasPayManager.Instance().MidasSetEnv(Env);
        MidasPayManager.Instance().SetMidasLogEnable(LogEnable);

        MainActivity.CurActivity.runOnUiThread(new Runnable() {
            public void run() {
                MidasPayManager.Instance().MidasInit();
            }
        });
    }

    /**
     * Empty service code, name or product id are only logged here; the pay request is still posted
     * to the UI thread with the values as given.
     */
    public static void MidasLaunchPay4Card(String ServiceCode, String ServiceName, String ProductId, String zId) {
        Log.e("-------Hdn$$$$$", "$$$$$$$$$$$---MainActivity:MidasLaunchPay4Card-------------------");
        if (ServiceCode.isEmpty() || ServiceName.isEmpty() || ProductId.isEmpty()) {
            Log.e("-------Hdn$$$$$", "$$$$$$$$$$$---MainActivity:MidasLaunchPay4Card-------" +
                    "ServiceCode = " + ServiceCode + "! ServiceName = " + ServiceName + "! productId = " + ProductId + "!");
        }

        MainActivity.CurActivity.runOnUiThread(new Runnable() {
            public void run() {
                MidasPayManager.Instance().MidasLaunchPay2Card(ServiceCode, ServiceName, ProductId, zId);
            }
        });

        Log.e("-------Hdn", "---MainActivity:MidasLaunchPay-------------------MidasLaunchPay!!!");
    }

    /**
     * strNum must parse as an integer. Zero or negative counts stop here, e.g. "0" or "-5" log an
     * error and post nothing, while "60" posts MidasLaunchPay(60, zId) on the UI thread.
     */
    public static void MidasLaunchPay(String strNum, String zId) {
        Log.e("-------Hdn", "---MainActivity:MidasLaunchPay-------------------strNum = " + strNum);

        final int num = Integer.parseInt(strNum);
        if (num <= 0) {
            Log.e("-------Hdn", "ERROR!!!!---MainActivity:MidasLaunchPay-------------------num = " + num);
            return;
        }

        MainActivity.CurActivity.runOnUiThread(new Runnable() {
            public void run() {
                MidasPayManager.Instance().MidasLaunchPay(num, zId);
            }
        });

        Log.e("-------Hdn", "---MainActivity:MidasLaunchPay-------------------MidasLaunchPay!!!");
    }

    public static void MidasLaunchPayGoods(String tokenurl, String zoneId) {
        // Copies into finals so the anonymous Runnable can capture them.
        final String ftokenurl = tokenurl;
        final String fzoneId = zoneId;
        Log.e("-----------Hdn", "---MidasLaunchPayGoods--tokenurl=" + ftokenurl + "!zoneId=" + fzoneId);
        MainActivity.CurActivity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        MidasPayManager.Instance().MidasLaunchPay2Good(ftokenurl, fzoneId);
                    }
                });
    }

    public static void MidasPay4Pandora(String offerId, String tokenurl, String zoneId) {
        // Same final-capture pattern as MidasLaunchPayGoods, with the offer id passed through as
        // well.
        final String fofferId = offerId;
        final String ftokenurl = tokenurl;
        final String fzoneId = zoneId;
        Log.e("-----------Hdn", "---MainActivity:MidasPay4Pandora--offerId=" + fofferId + "!tokenurl=" + ftokenurl + "!zoneId=" + fzoneId);
        MainActivity.CurActivity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        MidasPayManager.Instance().MidasLaunchPay2Good_Pandora(fofferId, ftokenurl, fzoneId);
                    }
                });
    }

    /**
     * Target object for voice and location messages (PrintMsg, OnError, LocationCallBack). Until
     * SetMessageObjName is called, those messages go to this default name.
     */
    public static String mMessageObjName = "";

    public static void SetMessageObjName(String objName) {
        mMessageObjName = objName;
    }

    /**
     * Sends a trace message to the game first, then initializes the voice device manager with the
     * application context and this activity.
     */
    public void InitVoice() {
        UnityPlayer.UnitySendMessage(mMessageObjName, "PrintMsg", "InitVoice");
        ApolloVoiceDeviceMgr.ApolloVoiceDeviceInit(getApplicationContext(), this);
    }

    /**
     * 开始定位相关
     */
    private static TencentLocationManager mLocationManager;
    private static TencentLocation mLocation;//定位结果
    /**
     * True only after StartLocation has configured the manager. startLocation and stopLocation do
     * nothing while it is false.
     */
    private static boolean mIsLocationInited;//是否完成定位初始化
    static TencentLocationListener mLocationListener;
    /**
     * Created lazily on the first real startLocation and reused afterwards. Location callbacks
     * arrive on its looper, so onLocationChanged runs off the UI thread.
     */
    private static HandlerThread mLocationThread;

    /**
     * The first successful call sets the key and coordinate type once and marks the manager
     * initialized; later calls skip straight to requesting updates. With a null manager it reports
     * OnError and returns with the flag still false.
     */
    public static void StartLocation() {
        Log.d("MainActivity", "StartLocation");
        UnityPlayer.UnitySendMessage(mMessageObjName, "PrintMsg", "StartLocation");
        if (!mIsLocationInited) {
            if (mLocationManager == null) {
                UnityPlayer.UnitySendMessage(mMessageObjName, "OnError", "mLocationManager is null");
                Log.e("MainActivity", "mLocationManager is null!!!");
                return;
            }
            mLocationManager.setKey("YOUR_TENCENT_LOCATION_KEY");
            mLocationManager.setCoordinateType(1);
            UnityPlayer.UnitySendMessage(mMessageObjName, "PrintMsg", "mIsLocationInited = true");
            mIsLocationInited = true;
        }

        startLocation();
    }

    public static void StopLocation() {
        stopLocation();
    }

    /**
     * Only ERROR_OK results are kept in mLocation and forwarded, and the game receives just the
     * city name. Other error codes are logged and the previous location stays.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        UnityPlayer.UnitySendMessage(mMessageObjName, "PrintMsg", "onLocationChanged");
        if (error == TencentLocation.ERROR_OK) {
            mLocation = tencentLocation;
            String city = mLocation.getCity();
            UnityPlayer.UnitySendMessage(mMessageObjName, "LocationCallBack", city);
        } else {
            Log.e("MainActivity", "onLocationChanged error " + error);
        }
    }

    /**
     * Unregisters the battery receiver registered in onCreate, so the receiver is not left
     * registered after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消电量信息广播监听
        unregisterReceiver(batteryReceiver);

        Log.e("HDN_MSDK", "onDestroy");
        GCloud.Instance.onDestroy();
    }

    /**
     * Forces landscape before the super call if another orientation is requested. startLocation
     * here resumes updates only if StartLocation has already run, which pairs with stopLocation in
     * onPause.
     */
    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onResume();
        startLocation();
        HideNavigation();
        GCloud.Instance.onResume();
        TDataMaster.getInstance().onResume();
        Gfm.getInstance().onResume();
    }

    /**
     * Stops location updates and forwards the pause to the SDKs, mirroring onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
        GCloud.Instance.onPause();
        TDataMaster.getInstance().onPause();
        Gfm.getInstance().onPause();
    }

    /**
     * Requests updates every 5000 ms (every 5 seconds) at POI detail level, delivered on the
     * shared Location thread. A nonzero return code from requestLocationUpdates is sent as
     * OnError, and PrintMsg reports the code either way.
     */
    private static void startLocation() {
        if (!mIsLocationInited)
            return;

        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(5000L);
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
        if (mLocationThread == null) {
            mLocationThread = new HandlerThread("Location");
            mLocationThread.start();
        }

        // Only reports the listener state to the game; the request below still goes ahead with
        // whatever value the field holds.
        if (mLocationListener == null) {
            UnityPlayer.UnitySendMessage(mMessageObjName, "OnError", "mLocationListener = null");
        } else {
            UnityPlayer.UnitySendMessage(mMessageObjName, "PrintMsg", "mLocationListener != null");
        }

        int ret = mLocationManager.requestLocationUpdates(request, mLocationListener, mLocationThread.getLooper());
        if (ret != 0)
            UnityPlayer.UnitySendMessage(mMessageObjName, "OnError", "Location mLocationManager.requestLocationUpdates result= " + ret);
        UnityPlayer.UnitySendMessage(mMessageObjName, "PrintMsg", "Location mLocationManager.requestLocationUpdates result= " + ret);
    }

    /**
     * Removes updates for CurActivity, which is the same object that onCreate stores in
     * mLocationListener, so the listener registered by startLocation is the one taken off.
     */
    private static void stopLocation() {
        if (mIsLocationInited)
            if (mLocationManager != null && CurActivity != null)
                mLocationManager.removeUpdates(CurActivity);
    }

    /*
     * 开启应用通知
     */
    public void ShowNotification(String infor) {
        NotificationService.showNotification(infor);
    }

    /*
     * 关闭应用通知
     */
    public void CleanNotification(String infor) {
        // The argument is not used; every notification is cleared.
        NotificationService.cleanAll();
    }

    /**
     * Logs each response field, then sends a JSON object with underscore-prefixed keys (e.g.
     * "_resultCode", "_payState") to the object named by MSDKGameObject. If building the JSON
     * throws, the same Unity method receives "Exception:" plus the message, so the game side must
     * handle both payload shapes.
     */
    public void MidasPayCallBack(APMidasResponse ret) {
        Log.e("***HDN_MidasPayCallBack", "resultCode:" + ret.resultCode);
        Log.e("***HDN_MidasPayCallBack", "resultMsg:" + ret.resultMsg);
        Log.e("***HDN_MidasPayCallBack", "realSaveNum:" + ret.realSaveNum);
        Log.e("***HDN_MidasPayCallBack", "payChannel:" + ret.payChannel);
        Log.e("***HDN_MidasPayCallBack", "payState:" + ret.payState);
        Log.e("***HDN_MidasPayCallBack", "provideState:" + ret.provideState);
        try {
            JSONObject jsonValue = new JSONObject();
            jsonValue.put("_resultCode", ret.resultCode);
            jsonValue.put("_realSaveNum", ret.realSaveNum);
            jsonValue.put("_payChannel", ret.payChannel);
            jsonValue.put("_payState", ret.payState);
            jsonValue.put("_provideState", ret.provideState);
            jsonValue.put("_resultMsg", ret.resultMsg);
            jsonValue.put("_extendInfo", ret.extendInfo);
            jsonValue.put("_payReserve1", ret.payReserve1);
            jsonValue.put("_payReserve2", ret.payReserve2);
            jsonValue.put("_payReserve3", ret.payReserve3);
            UnityPlayer.UnitySendMessage(MSDKGameObject, "OnMidasPayCallBack", jsonValue.toString());

        } catch (JSONException e) {
            UnityPlayer.UnitySendMessage(MSDKGameObject, "OnMidasPayCallBack", "Exception:" + e.getMessage());
            Log.e("HDN_OnMidasPayCallBack_Err", "Error!!!!!---------------------------------Exception:" + e.getMessage());
        }
    }

    public void MidasPayNeedLogin() {
        UnityPlayer.UnitySendMessage(MSDKGameObject, "MidasPayNeedLogin", "mLocationListener = null");
    }

    /**
     * ************************************************************************
     * ************************************************************************
     * 以下是内存相关代码
     * ************************************************************************
     * *************************************************************************
     *
     * @param - nothing function - 检查是否安装在内存卡
     */

    //判断是否安装在SDKCard上
    public static boolean IsInstallOnSDCard() {
        // Tests the FLAG_EXTERNAL_STORAGE bit in the application flags. It returns false when
        // CurActivity is null or when any exception is thrown.
        try {
            if (CurActivity == null)
                return false;

            final int chkFlag = ApplicationInfo.FLAG_EXTERNAL_STORAGE;
            int flag = CurActivity.getApplication().getApplicationInfo().flags;

            if ((flag & chkFlag) != 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static String MSDKGameObject = "MSDK";

    /**
     * Only the exact MEDIA_MOUNTED state counts, so states such as read-only mounting return
     * false.
     */
    public static boolean ExternalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * @param - nothing
     * function - 获得手机机身内存的可用空间
     * return - 要获得的手机当前可用内存大小(单位：Byte)
     */
    public static long GetInternalAvailableMemorySize() {
        // Free bytes are block size × available blocks, computed in long, e.g. 4096 × 1,000,000 =
        // 4,096,000,000, which would overflow an int. Below API 18 it returns 1 << 30 =
        // 1,073,741,824 instead of measuring.
        if (CurAndroidApiLevel >= 18) {
            long blockSize;
            long availableBlocks;
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
            return blockSize * availableBlocks;
        } else
            return 1 << 30;
    }

    /**
     * @param - nothing
     * function - 获得手机机身内存的总空间
     * return - 要获得的手机机身内存的总空间(单位：Byte)
     */
    public static long GetInternalTotalMemorySize() {
        // Total bytes are block size × block count from StatFs on the data directory; below API 18
        // it returns 0.
        if (CurAndroidApiLevel >= 18) {
            long totalBlocks;
            long blockSize;
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
            return blockSize * totalBlocks;
        } else
            return 0;
    }

    /**
     * @param - nothing
     * function - 获得手机 SDCARD 内存空间
     * 的可用空间
     * return - 要获得的手机 SDCARD 内存空间的可用空间(单位：Byte)
     * Note - 如果手机不存在 SDCARD 则返回 -1
     */
    public static long GetExternalAvailableMemorySize() {
        // On API 18+ it returns -1 when external storage is not mounted, otherwise free bytes of
        // the external storage directory. Below 18 it returns 1 << 30 without checking.
        if (CurAndroidApiLevel >= 18) {
            if (ExternalMemoryAvailable()) {
                long blockSize;
                long availableBlocks;
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
                return blockSize * availableBlocks;
            } else
                return -1;
        } else
            return 1 << 30;
    }

    /**
     * @param - nothing
     * function - 获得手机 SDCARD 内存空间
     * 的总空间
     * return - 要获得的手机 SDCARD 内存空间的总空间(单位：Byte)
     * Note - 如果手机不存在 SDCARD 则返回 -1
     */
    public static long GetExternalTotalMemorySize() {
        // Like the method above but with total blocks. The below-18 value is 0 here, while the
        // available-size variant returns 1 << 30.
        if (CurAndroidApiLevel >= 18) {
            if (ExternalMemoryAvailable()) {
                long blockSize;
                long totalBlocks;
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                blockSize = stat.getBlockSizeLong();
                totalBlocks = stat.getBlockCountLong();
                return blockSize * totalBlocks;
            } else
                return -1;
        } else
            return 0;
    }

    //获取GPS定位权限
    public static boolean IsGPSLocationPermitted() {
        // Checks only ACCESS_FINE_LOCATION through the package manager, using the package name of
        // CurActivity.
        boolean permitted = false;
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        PackageManager pm = CurActivity.getPackageManager();
        permitted = (pm.checkPermission(permission, CurActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        return permitted;
    }

    //获取音频相关权限

    public static boolean IsAudioPermitted() {
        // Both RECORD_AUDIO and MODIFY_AUDIO_SETTINGS must be granted; once the first check fails,
        // the && skips the second.
        boolean permitted = true;
        String permission0 = Manifest.permission.RECORD_AUDIO;//录音
        String permission1 = Manifest.permission.MODIFY_AUDIO_SETTINGS;//修改音频设置
        PackageManager pm = CurActivity.getPackageManager();

        permitted = (pm.checkPermission(permission0, CurActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        permitted = permitted && (pm.checkPermission(permission1, CurActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        return permitted;
    }

    /**
     * @param - logtype(0-4)
     * - str
     * 调试用
     */
    public static void ShowLog(String logtype, String str) {
        // logtype must be an integer string or parseInt throws. 0 maps to debug, 1 to info and 2
        // to error; any other value, including 3 or 4, logs nothing.
        int type = Integer.parseInt(logtype);
        switch (type) {
            case 0:
                Log.d(GameTag, str);
                break;
            case 1:
                Log.i(GameTag, str);
                break;
            case 2:
                Log.e(GameTag, str);
                break;

            default:
                break;
        }
    }

    /**
     * @param - String 标题，String 消息内容，String 按钮1名字，String 按钮2名字
     * 调起系统提示框
     */
    public static void ShowSysDialog(final String title, final String msg, final String button1, final String button2) {
        // Built on the UI thread through CurActivity, but the builder uses
        // UnityPlayer.currentActivity as its context. The positive button sends "1" and the
        // negative sends "0" to OnSystemDialogClick. Because the dialog is not cancelable, back
        // presses and outside taps do not dismiss it, so the game always gets one of those two
        // replies.
        CurActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                builder.setTitle(title);
                builder.setMessage(msg);
                builder.setPositiveButton(button1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage(ObserverGameObject, "OnSystemDialogClick", "1");
                    }
                });
                //通过AlertDialog.setNegativeButton设置负面按钮
                builder.setNegativeButton(button2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage(ObserverGameObject, "OnSystemDialogClick", "0");
                    }
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * 亮度
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus change resets the window brightness to -1, which follows the system setting,
        // so any lower value set earlier is dropped when focus returns.
        SetBrightness(-1);
    }


    /**
     * @param brightness
     * 设置亮度范围 1~255 通过比较系统当前设置决定是否改变
     */
    public static void SetBrightness(int brightness) {
        // Maps a 1 to 255 value onto the window's 0 to 1 scale by multiplying by 0.003921569. For
        // example, 0 is raised to 1 (about 0.0039) and 300 is capped at 255 (about 1.0). Negative
        // values give -1, which follows the system setting. Values from 1 to 254 apply only when
        // below the system brightness: with the system at 200, 128 gives about 0.502, while 220
        // returns unchanged.
        Log.e("HdnTest", "-----------SetBrightness brightness = " + brightness);
        float light = 0;
        if (brightness == 0) {
            brightness = 1;
            light = brightness * 0.003921569f;
        } else if (brightness >= 255) {
            brightness = 255;
            light = brightness * 0.003921569f;
        } else if (brightness < 0)
            // 当传入亮度值若为负值则按照自动亮度调节
            light = -1f;
        else {
            // If getSystemBrightness returns 0 because the setting is missing, every value from 1
            // to 254 hits the early return below and the window is not changed.
            int sys = getSystemBrightness();
            if (sys <= brightness) {
                Log.e("HdnTest", "-----------SetBrightnes--sys<=light----"
                        + " brightness=" + brightness + "! sys=" + sys);
                return;
            }
            light = brightness * 0.003921569f;
            Log.e("HdnTest", "-----------SetBrightness brightness = " + brightness + "! light = " + light);
        }
        Log.e("HdnTest", "-----------SetBrightness brightness = " + brightness + "! light = " + light);
        final float fLight = (float) light;
        try {
            // Window attributes are changed on the UI thread, because this static method can be
            // reached from any thread, including the focus callback.
            CurActivity.runOnUiThread(new Runnable() {
                public void run() {
                    WindowManager.LayoutParams lp = CurActivity.getWindow().getAttributes();

                    lp.screenBrightness = fLight;
                    CurActivity.getWindow().setAttributes(lp);
                    Log.e("HdnTest", "-----------SetBrightness finish!!!!!");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获取当前系统亮度
    public static int getSystemBrightness() {
        // Stays 0 when the setting is not found, since that exception is caught and only printed.
        int GameSystemBrightness = 0;
        try {
            GameSystemBrightness = Settings.System.getInt(CurActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Log.e("HdnTest", "----------getSystemBrightness:GameSystemBrightness = " + GameSystemBrightness);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return GameSystemBrightness;
    }

    /**
     * 返回系统电量信息代码
     */
    // 更新电量信息广播接收器，获取当前电量信息
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // 电池的剩余电量百分比
                int level = intent.getIntExtra("level", 0);
                // 电池的总电量值
                int scale = intent.getIntExtra("scale", 0);
                // 计算剩余电量百分比
                level = (level * 100) / scale;

                int state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                int batteryState = 0;
                // Maps status to game codes: unknown -1, not charging or anything else 0, charging
                // 1, full 2, discharging 3.
                switch (state) {
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        batteryState = -1;
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        batteryState = 1;
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        batteryState = 3;
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        batteryState = 2;
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    default:
                        batteryState = 0;
                        break;
                }
                // 电量信息变动广播事件
                String info = new StringBuilder().append(level).append("_").append(batteryState).toString();
                UnityPlayer.UnitySendMessage(ObserverGameObject, "OnBatteryChange", info);
            }
        }
    };

    /**
     * Skips null entries and permissions already granted, and only calls requestPermissions when
     * at least one is missing, so no system prompt appears when all are granted.
     */
    private void RequestPermission(Activity activity, List<String> permissions, int requestCode) {

        if (null == activity || null == permissions) {

            return;

        }

        List<String> gainPermissions = new ArrayList<String>();

        for (int i = 0; i < permissions.size(); i++) {

            String permission = permissions.get(i);

            if (null != permission) {

                int result = ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission);

                if (result != PackageManager.PERMISSION_GRANTED) {

                    gainPermissions.add(permission);

                }

            }

        }

        if (gainPermissions.size() > 0) {

            String[] pm = new String[gainPermissions.size()];

            ActivityCompat.requestPermissions(activity, gainPermissions.toArray(pm), requestCode);

        }

    }

    Map<String, Integer> mPermissions;

    // 重写onPause, onResume, onNewIntent三个函数
    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            GCloud.Instance.onNewIntent(intent);
        } catch (Exception e) {
            Log.w("Exception", "onNewIntent Exception:" + e.toString());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("GCloudActivity", "onConfigurationChanged");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("GCloudActivity", "onSaveInstanceState");
    }

    /**
     * 6.0 申请权限要增加回调onRequestPermissionsResult
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        Log.i("GCloudActivity", "onRequestPermissionsResult: " + requestCode);
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSION:
                if (permissions.length > 0 && grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; ++i) {
                        if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Log.i("GCloudActivity", "onRequestPermissionsResult: " + permissions[i] + " Granted!");
                        } else {
                            Log.i("GCloudActivity", "onRequestPermissionsResult: " + permissions[i] + " Denied!");
                        }
                    }
                } else {
                    Log.e("GCloudActivity", "onRequestPermissionsResult: permissions or grantResults is empty");
                }
                break;
            default:
                break;
        }
    }


}
