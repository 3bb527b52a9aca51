/*
 * Callback for the overseas device id fetch: it supplies the fetch timeout and receives the
 * result.
 */
package com.u17173.android.overseas.did;

/**
 * 设备信息获取回调
 */
public interface FetchDeviceInfoCallback {

    /**
     * @return 超时时间（毫秒），小于等于 0 时不超时
     */
    long getFetchTimeout();

    void onFetchDeviceInfo(DeviceIdInfo deviceIdInfo);
}
