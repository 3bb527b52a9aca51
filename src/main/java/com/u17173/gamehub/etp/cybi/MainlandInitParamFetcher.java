/*
 * Gathers mainland device ids and an IP in parallel, then hands them to the callback once.
 * fetchInitParams starts a device-id fetch and an IP request, and each result calls
 * initOnCondition. That method waits until both values are present, retries every 100 ms while no
 * activity is alive, then posts the callback to the main thread. Because results and retries may
 * arrive on different threads, the method is synchronized, and the mPosted flag lets only the
 * first qualifying call post. If the IP request fails, a background thread falls back to
 * IpUtil.getOutNetIP.
 */
package com.u17173.gamehub.etp.cybi;

import android.app.Activity;
import android.content.Context;

import com.u17173.android.did.DeviceIdFetcher;
import com.u17173.android.did.DeviceIdInfo;
import com.u17173.android.did.FetchDeviceInfoCallback;
import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyApp;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.cybi.deviceid.MainlandDeviceIdInfo;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.data.DataManager;
import com.u17173.gamehub.data.model.IP;
import com.u17173.og173.data.model.Result;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

public class MainlandInitParamFetcher implements InitParamsFetcher {

    private String mIp;
    private DeviceIdInfo mDeviceIdInfo;
    private InitParamsCallback mCallback;
    /**
     * Cleared at the start of each fetchInitParams and set once the callback has been posted.
     */
    private boolean mPosted;

    private synchronized void initOnCondition() {
        if (mPosted) {
            return;
        }
        if (mIp == null) {
            return;
        }
        if (mDeviceIdInfo == null) {
            return;
        }

        // With no alive activity, the check is rescheduled on the main thread every 100 ms until
        // one appears.
        final Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity == null) {
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    initOnCondition();
                }
            }, 100);
            return;
        }
        mPosted = true;
        EasyMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Combines the GameHub device id with the Android id, first IMEI and OAID from the
                // device-id fetcher.
                MainlandDeviceIdInfo info = new MainlandDeviceIdInfo();
                info.deviceId = GameHub.getInstance().getDeviceId();
                info.androidId = mDeviceIdInfo.androidId;
                info.imei = mDeviceIdInfo.imei1;
                info.oaid = mDeviceIdInfo.oaid;
                if (mCallback != null) {
                    mCallback.onComplete(activity, info, mIp);
                }
            }
        });
    }

    @Override
    public void fetchInitParams(InitParamsCallback callback) {
        synchronized (this) {
            mPosted = false;
        }
        mCallback = callback;

        DeviceIdFetcher.getInstance().getDeviceIdInfo(EasyApp.getInstance().getApp(), new FetchDeviceInfoCallback() {
            public void onComplete(DeviceIdInfo info) {
                mDeviceIdInfo = info;
                initOnCondition();
            }

        });
        //去聚合IP获取
        DataManager.getInstance().getDataService().getIP(new ResponseCallback<Result<IP>>() {
            @Override
            public void onFail(Throwable throwable) {
                // When the IP request fails, the fallback lookup replaces it; mIp stays null until
                // some source sets it.
                getOutNetIP(EasyApp.getInstance().getApp());
            }

            @Override
            public void onSuccess(Response<Result<IP>> response) {
                mIp = response.getModel().data.ip;
                initOnCondition();
            }
        });
    }

    /**
     * 获取出网IP
     */
    public void getOutNetIP(final Context context) {
        // The fallback runs on a new thread, then re-enters initOnCondition, which is synchronized
        // with the other callers.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mIp = IpUtil.getOutNetIP(context, 0);
                initOnCondition();
            }
        }).start();
    }
}
