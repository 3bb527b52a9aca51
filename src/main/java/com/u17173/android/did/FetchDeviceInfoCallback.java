/*
 * Receives the DeviceIdInfo that DeviceIdFetcher builds from the overseas result.
 */
package com.u17173.android.did;

/**
 * 设备信息获取回调
 */
public interface FetchDeviceInfoCallback {
    void onComplete(DeviceIdInfo deviceIdInfo);
}
