/*
 * Overseas counterpart of the mainland fetcher: it gathers the Android id and GAID together with
 * an IP, then posts the callback on the main thread with a live activity. fetchInitParams starts
 * both lookups, and each result calls initOnCondition, which waits for both values and retries
 * every 100 ms while no activity is alive. This initOnCondition has no posted flag and is not
 * synchronized, so it posts the callback each time it is reached with both values set and an
 * activity alive. If the IP request fails, IpUtil.getIpAddress supplies the address on the
 * callback's thread.
 */
package com.u17173.gamehub.etp.cybi;

import android.app.Activity;

import com.u17173.android.overseas.did.DeviceIdFetcher;
import com.u17173.android.overseas.did.DeviceIdInfo;
import com.u17173.android.overseas.did.FetchDeviceInfoCallback;
import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyApp;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.cybi.deviceid.OverseasDeviceIdInfo;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.data.DataManager;
import com.u17173.gamehub.data.model.IP;
import com.u17173.og173.data.model.Result;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

class OverseasInitParamsFetcher implements InitParamsFetcher {

    private String mIp;
    private DeviceIdInfo mDeviceIdInfo;

    private InitParamsCallback mCallback;

    private void initOnCondition() {
        if (mIp == null) {
            return;
        }
        if (mDeviceIdInfo == null) {
            return;
        }

        final Activity activity = EasyActivity.getInstance().getAliveActivity();
        // Without an alive activity the check retries on the main thread every 100 ms.
        if (activity == null) {
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    initOnCondition();
                }
            }, 100);
            return;
        }
        EasyMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                OverseasDeviceIdInfo info = new OverseasDeviceIdInfo();
                info.deviceId = GameHub.getInstance().getDeviceId();
                // The fetcher's anid becomes androidId and its GAID is passed through alongside
                // the GameHub device id.
                info.androidId = mDeviceIdInfo.anid;
                info.gaid = mDeviceIdInfo.gaid;
                if (mCallback != null) {
                    mCallback.onComplete(activity, info, mIp);
                }
            }
        });
    }

    @Override
    public void fetchInitParams(InitParamsCallback callback) {
        mCallback = callback;

        DeviceIdFetcher.getInstance().getDeviceIdInfo(EasyApp.getInstance().getApp(), new FetchDeviceInfoCallback() {
            @Override
            public long getFetchTimeout() {
                // The device-id fetcher is given 5000 as its fetch timeout.
                return 5000;
            }

            @Override
            public void onFetchDeviceInfo(DeviceIdInfo info) {
                mDeviceIdInfo = info;
                initOnCondition();
            }
        });

        //获取出网IP，去聚合IP获取
        DataManager.getInstance().getDataService().getIP(new ResponseCallback<Result<IP>>() {
            @Override
            public void onFail(Throwable throwable) {
                // The fallback address is read directly on the failure callback's thread, not on a
                // new thread as in the mainland fetcher.
                mIp = IpUtil.getIpAddress(EasyApp.getInstance().getApp());
                initOnCondition();
            }

            @Override
            public void onSuccess(Response<Result<IP>> response) {
                mIp = response.getModel().data.ip;
                initOnCondition();
            }
        });
    }
}
