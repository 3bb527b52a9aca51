/*
 * Picks a device id in order: the gaid, unless it is blank or made only of '0' and '-' characters,
 * then the Android id if EasyDevice accepts it, and otherwise a random UUID. The UUID differs on
 * every call, which is why DeviceIdManager caches the result.
 */
package com.u17173.easy.cybi.deviceid;

import com.u17173.easy.common.EasyDevice;
import com.u17173.easy.common.EasyString;

import java.util.UUID;

public class OverseasDeviceIdGenerator implements DeviceIdGenerator {

    private final OverseasDeviceIdInfo mDeviceIdInfo;

    public OverseasDeviceIdGenerator(OverseasDeviceIdInfo deviceIdInfo) {
        mDeviceIdInfo = deviceIdInfo;
    }

    /**
     * 生成 did
     *
     * <p>gaid -> androidId -> UUID
     */
    @Override
    public String generateDeviceId() {
        String gaid = mDeviceIdInfo.gaid;
        if (EasyString.isNotEmpty(gaid) && !gaid.matches("[0-]*")) {
            return gaid;
        }
        String androidId = mDeviceIdInfo.androidId;
        if (EasyString.isNotEmpty(androidId) && EasyDevice.checkAndroidIdValid(androidId)) {
            return androidId;
        }
        return UUID.randomUUID().toString();
    }

}
