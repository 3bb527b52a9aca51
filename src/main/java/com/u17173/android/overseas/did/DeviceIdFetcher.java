/*
 * Collects one DeviceIdInfo per process and delivers it through callbacks. The first request
 * starts a worker thread that fills in did, Android ID, emulator features and verdict, and two
 * advertising IDs. When the caller's timeout is positive, it also starts a second thread that
 * sleeps that long. Whichever thread sees the shared flag unset first stores the result in
 * mDeviceIdInfo and notifies every queued caller through callback(). Once stored, that result,
 * timed out or not, is handed straight to every later call.
 */
package com.u17173.android.overseas.did;

import android.content.Context;

import androidx.ads.identifier.AdvertisingIdInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.u17173.android.overseas.did.emulator.EmulatorEvaluation;
import com.u17173.android.overseas.did.emulator.EmulatorFeaturesDetector;
import com.u17173.android.overseas.did.util.AndroidIdUtil;
import com.u17173.android.overseas.did.util.DidUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class DeviceIdFetcher {

    private static DeviceIdFetcher sDeviceIdFetcher;
    /**
     * Null until the first fetch or timeout finishes; once it is set, later calls skip fetching
     * entirely.
     */
    private volatile DeviceIdInfo mDeviceIdInfo;
    /**
     * Callers waiting on the running fetch; null before a fetch starts and again after callback()
     * has notified them.
     */
    private volatile List<FetchDeviceInfoCallback> mCallbacks;

    public static DeviceIdFetcher getInstance() {
        if (sDeviceIdFetcher == null) {
            sDeviceIdFetcher = new DeviceIdFetcher();
        }
        return sDeviceIdFetcher;
    }

    private DeviceIdFetcher() {

    }

    /**
     * 获取设备信息
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void getDeviceIdInfo(Context context, FetchDeviceInfoCallback callback) {
        // 缓存
        if (mDeviceIdInfo != null) {
            // Cached results are answered on the caller's own thread; fetched ones arrive on a
            // worker thread.
            callback.onFetchDeviceInfo(mDeviceIdInfo);
            return;
        }
        // Only the first caller starts the fetch. Later callers are only queued until callback()
        // drains the list; both hold this object's lock, so no caller is queued during the drain.
        synchronized (this) {
            if (mCallbacks == null) {
                mCallbacks = new ArrayList<>(2);
                mCallbacks.add(callback);
            } else {
                if (mCallbacks == null && mDeviceIdInfo != null) {
                    callback.onFetchDeviceInfo(mDeviceIdInfo);
                } else {
                    mCallbacks.add(callback);
                }
                return;
            }
        }

        // 异步获取
        final DeviceIdInfo deviceIdInfo = new DeviceIdInfo();
        // A one-element array lets both Runnables share the flag; whichever thread sees it false
        // first delivers the result, and the other skips.
        final boolean[] isCallback = {false};
        new Thread(new Runnable() {
            @Override
            public void run() {
                // did
                deviceIdInfo.did = DidUtil.getDid(context);
                // anid
                deviceIdInfo.anid = AndroidIdUtil.getAndroidId(context);
                // 模拟器
                deviceIdInfo.emulatorFeatures = EmulatorFeaturesDetector.detect(context);
                deviceIdInfo.emulator = EmulatorEvaluation.isEmulator(deviceIdInfo.emulatorFeatures);
                // gaid
                try {
                    // On any listed failure gaid stays null, and check() later makes it an empty
                    // string.
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    deviceIdInfo.gaid = info.getId();
                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | NullPointerException e) {
                    e.printStackTrace();
                }
                // adid
                try {
                    // Blocks on the androidx future until the ID is ready; failures leave adid
                    // null in the same way.
                    AdvertisingIdInfo info = androidx.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).get();
                    deviceIdInfo.adid = info.getId();
                } catch (ExecutionException | InterruptedException | NullPointerException e) {
                    e.printStackTrace();
                }

                // 返回
                if (!isCallback[0]) {
                    isCallback[0] = true;
                    deviceIdInfo.check();
                    mDeviceIdInfo = deviceIdInfo;
                    callback();
                }
            }
        }).start();

        // Only the first caller's timeout is used, since queued callers return earlier; zero or
        // less waits for the fetch however long it takes.
        if (callback.getFetchTimeout() > 0) {
            // 异步超时
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(callback.getFetchTimeout());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!isCallback[0]) {
                        isCallback[0] = true;
                        // The object handed out is the one the worker thread is still filling, so
                        // fields it has not yet reached may be empty.
                        deviceIdInfo.isTimeout = true;
                        deviceIdInfo.check();
                        mDeviceIdInfo = deviceIdInfo;
                        callback();
                    }
                }
            }).start();
        }
    }

    /**
     * Shares the lock with the queueing block, so each queued callback is called once before the
     * list is dropped.
     */
    private synchronized void callback() {
        if (mCallbacks == null) return;
        for (FetchDeviceInfoCallback callback : mCallbacks) {
            callback.onFetchDeviceInfo(mDeviceIdInfo);
        }
        mCallbacks = null;
    }
}
