/*
 * Adds oaid and imei fields to the shared DeviceIdInfo base.
 */
package com.u17173.easy.cybi.deviceid;

import com.u17173.easy.cybi.model.DeviceIdInfo;

public class MainlandDeviceIdInfo extends DeviceIdInfo {
    public String oaid;
    public String imei;
}
