package com.u17173.easy.cybi.deviceid;

/**
 * 设备 id 生成器。
 */
public interface DeviceIdGenerator {

    /**
     * Called only when no device id is cached; DeviceIdManager stores the result.
     */
    String generateDeviceId();
}
