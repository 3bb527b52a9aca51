/*
 * Records mainland app-start, game, page and real-name page events as separator-joined lines built
 * with MainlandLogBuilder and passed to EasyCybi.writeLog with a per-event number (2, 8, 4, 9).
 * Each entry point first checks whether EasyCybi has finished initializing and, if not, reposts
 * itself to the main thread after 100 ms until it has. Start is logged only while EasyCybi's start
 * flag is unset. It also triggers a one-off HTTP upload whose success is stored in the cache under
 * "http-sdk-start", so later starts skip it.
 */
package com.u17173.easy.cybi.event;

import android.app.Activity;
import android.os.Build;

import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.cybi.EasyCybi;
import com.u17173.easy.cybi.model.HttpSdkStartLog;
import com.u17173.easy.cybi.model.LogBaseInfo;
import com.u17173.easy.cybi.util.DeviceUtil;
import com.u17173.easy.cybi.util.TimeUtil;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

import java.util.UUID;

public class MainlandEventTrackerImpl implements MainlandEventTracker {

    @Override
    public void onStart() {
        // Retries have no limit; the arguments are kept, but the time stamp is taken only when a
        // retry finally passes this check.
        if (!EasyCybi.getInstance().isInitComplete()) {
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    onStart();
                }
            }, 100);
            return;
        }

        if (EasyCybi.getInstance().isStart()) {
            return;
        }

        // The flag is set before the record is built, so only the first onStart after init writes
        // a start log and later calls return above.
        EasyCybi.getInstance().setStart(true);

        LogBaseInfo baseInfo = EasyCybi.getInstance().getBaseInfo();
        // The same random id goes into both the written log and the HTTP upload, so the two
        // records carry a matching id.
        String uniqueId = UUID.randomUUID().toString();
        String time = TimeUtil.getFormatTime(System.currentTimeMillis());
        // Field order is the record layout: time, the nine base fields from fillBaseField, event
        // code "1000", API version, then device details; inserting or moving a field shifts every
        // later column.
        LogBuilder sb = new MainlandLogBuilder(baseInfo)
            .appendField(time)
            .fillBaseField()
            .appendField("1000")
            .appendField(EasyCybi.getInstance().getApiVersion())
            .appendField(baseInfo.cpuAbi)
            .appendField(baseInfo.oaid)
            .appendField(EasyCybi.getInstance().getInstallTime())
            .appendField(Build.getRadioVersion()) // 基带版本
            .appendField(TimeUtil.getSystemStartTime() + "") // 开机时间
            .appendField(Build.TIME + "") // 系统更新时间
            .appendField(baseInfo.clientMode)
            .appendField(uniqueId)
            .appendField("-1")
            .appendField(baseInfo.imei) // 手机 IMEI
            .appendField(baseInfo.userAgent) // 用户代理 userAgent
            .appendField(baseInfo.ip)
            .appendField(DeviceUtil.getModel()) // 设备型号
            .appendField(baseInfo.anid); // Android ID
        EasyCybi.getInstance().writeLog(2, sb.toString());
        // The upload is tried on each start until one succeeds, because the cache flag is set only
        // in onSuccess; a failure just prints the stack trace.
        if (!isUploadedHttpSdkStart()) {
            uploadHttpSdkStart(time, uniqueId);
        }
    }

    private boolean isUploadedHttpSdkStart() {
        // false is passed as the fallback value when nothing has been saved under the key.
        return EasyCybi.getInstance().getCache().read("http-sdk-start", false);
    }

    /**
     * Copies the base info used by the start log into an HttpSdkStartLog, reusing the caller's
     * time and uniqueId so it matches the written record.
     */
    private void uploadHttpSdkStart(String time, String uniqueId) {
        LogBaseInfo baseInfo = EasyCybi.getInstance().getBaseInfo();
        HttpSdkStartLog log = new HttpSdkStartLog();
        log.gameId = baseInfo.gameId;
        log.time = time;
        log.deviceId = baseInfo.deviceId;
        log.gameChannel = baseInfo.gameChannel;
        log.gameVersion = baseInfo.gameVersion;
        log.operators = baseInfo.operators;
        log.systemVersion = baseInfo.systemVersion;
        log.deviceName = baseInfo.deviceName;
        log.resolution = baseInfo.resolution;
        log.networkType = baseInfo.networkType;
        log.isjailbreak = baseInfo.isjailbreak;
        log.cpuAbi = baseInfo.cpuAbi;
        log.uniqueId = uniqueId;
        log.imei = baseInfo.imei;
        log.oaid = baseInfo.oaid;
        log.userAgent = baseInfo.userAgent;
        log.ip = baseInfo.ip;
        log.deviceModel = DeviceUtil.getModel();
        log.anid = baseInfo.anid;
        log.clientMode = baseInfo.clientMode;
        uploadHttpSdkStart(log);
    }

    private void uploadHttpSdkStart(HttpSdkStartLog httpSdkStart) {
        EasyCybi.getInstance().getDataManager().uploadHttpSdkStart(httpSdkStart, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                EasyCybi.getInstance().getCache().save("http-sdk-start", true);
            }

            @Override
            public void onFail(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onGameEvent(final String name, final String uid) {
        if (!EasyCybi.getInstance().isInitComplete()) {
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    onGameEvent(name, uid);
                }
            }, 100);
            return;
        }

        // Read once, before memory and CPU are sampled, so the time field reflects when the event
        // was handled.
        long time = System.currentTimeMillis();

        // Memory usage needs a live Activity; without one the field is logged as "-1" so the
        // column is still present.
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        String usedMemory = "-1";
        if (activity != null) {
            usedMemory = DeviceUtil.getMemoryUsageMB(activity) + "";
        }
        LogBaseInfo baseInfo = EasyCybi.getInstance().getBaseInfo();
        // This record skips fillBaseField: it lists game id, SDK version, the platform "android"
        // and the channel directly, and the event name lands in the ninth field.
        LogBuilder sb = new MainlandLogBuilder(baseInfo)
            .appendField(TimeUtil.getFormatTime(time))
            .appendField(baseInfo.gameId)
            .appendField(baseInfo.sdkVersion)
            .appendField("android")
            .appendField(baseInfo.gameChannel)
            .appendField(baseInfo.deviceId)
            .appendField(uid)
            .appendField(baseInfo.gameVersion)
            .appendField(name)
            .appendField(baseInfo.deviceName)
            .appendField(DeviceUtil.getTotalCpuUsage())
            .appendField(DeviceUtil.getCpuFrequency())
            .appendField(baseInfo.totalMemory)
            .appendField(usedMemory)
            .appendField(baseInfo.oaid)
            .appendField(EasyCybi.getInstance().getInstallTime())
            .appendField(Build.getRadioVersion()) // 基带版本
            .appendField(TimeUtil.getSystemStartTime() + "") // 开机时间
            .appendField(Build.TIME + "") // 系统更新时间
            .appendField(baseInfo.clientMode)
            .appendField("-1");
        EasyCybi.getInstance().writeLog(8, sb.toString());
    }

    @Override
    public void onPage(final String pageName, final String action, final int index) {
        if (!EasyCybi.getInstance().isInitComplete()) {
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    onPage(pageName, action, index);
                }
            }, 100);
            return;
        }

        // Ordinary pages use code 7001 with log number 4; onRealNamePage uses 8001 with number 9
        // and the same layout.
        String eventCode = "7001";
        String recordMsg = createPageLog(eventCode, pageName, action, index);
        EasyCybi.getInstance().writeLog(4, recordMsg);
    }

    @Override
    public void onRealNamePage(final String pageName, final String action, final int index) {
        if (!EasyCybi.getInstance().isInitComplete()) {
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    onRealNamePage(pageName, action, index);
                }
            }, 100);
            return;
        }

        String eventCode = "8001";
        String recordMsg = createPageLog(eventCode, pageName, action, index);
        EasyCybi.getInstance().writeLog(9, recordMsg);
    }

    /**
     * Writes time, game id, then the same nine fields that MainlandLogBuilder.fillBaseField adds,
     * spelled out inline, followed by event code, API version, page name, action, index as text
     * and client mode.
     */
    private String createPageLog(String eventCode, String pageName, String action, int index) {
        LogBaseInfo baseInfo = EasyCybi.getInstance().getBaseInfo();
        return new MainlandLogBuilder(baseInfo)
            .appendField(TimeUtil.getFormatTime(System.currentTimeMillis()))
            .appendField(baseInfo.gameId)
            .appendField(baseInfo.deviceId)
            .appendField(baseInfo.gameChannel)
            .appendField(baseInfo.gameVersion)
            .appendField(baseInfo.operators)
            .appendField(baseInfo.systemVersion)
            .appendField(baseInfo.deviceName)
            .appendField(baseInfo.resolution)
            .appendField(baseInfo.networkType)
            .appendField(baseInfo.isjailbreak)
            .appendField(eventCode)
            .appendField(EasyCybi.getInstance().getApiVersion())
            .appendField(pageName)
            .appendField(action)
            .appendField(index + "")
            .appendField(baseInfo.clientMode)
            .toString();
    }
}
