/*
 * Adds gaid and androidId, the inputs OverseasDeviceIdGenerator tries in order.
 */
package com.u17173.easy.cybi.deviceid;

import com.u17173.easy.cybi.model.DeviceIdInfo;

public class OverseasDeviceIdInfo extends DeviceIdInfo {
    public String gaid;
    public String androidId;
}
