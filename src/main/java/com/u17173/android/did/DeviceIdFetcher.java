/*
 * Adapts the overseas device id fetcher to the domestic callback. It asks the overseas singleton
 * for device info, copies the did, Android ID and emulator features into a new DeviceIdInfo, sets
 * the five ids it cannot read to empty strings and passes the result to the caller's callback.
 */
package com.u17173.android.did;

import android.content.Context;

/**
 * 国内设备信息。did、Android ID 和模拟器特征由海外的 DeviceIdFetcher 读取；IMEI、MEID 需要系统权限，
 * OAID 需要厂商的 MSA 服务，应用都读不到，为空字符串。
 */
public class DeviceIdFetcher {
    private static final DeviceIdFetcher INSTANCE = new DeviceIdFetcher();

    public static DeviceIdFetcher getInstance() {
        return INSTANCE;
    }

    public void getDeviceIdInfo(Context context, final FetchDeviceInfoCallback callback) {
        com.u17173.android.overseas.did.DeviceIdFetcher.getInstance().getDeviceIdInfo(context,
                new com.u17173.android.overseas.did.FetchDeviceInfoCallback() {
                    @Override
                    public long getFetchTimeout() {
                        // A timeout of 0 tells the overseas fetcher never to time out.
                        return 0;
                    }

                    @Override
                    public void onFetchDeviceInfo(com.u17173.android.overseas.did.DeviceIdInfo overseas) {
                        DeviceIdInfo info = new DeviceIdInfo();
                        info.did = overseas.did;
                        info.androidId = overseas.anid;
                        info.emulatorFeatures = overseas.emulatorFeatures;
                        info.imei1 = "";
                        info.imei2 = "";
                        info.meid1 = "";
                        info.meid2 = "";
                        info.oaid = "";
                        // onComplete runs on the same thread as the overseas callback, once for
                        // each overseas delivery.
                        callback.onComplete(info);
                    }
                });
    }
}
