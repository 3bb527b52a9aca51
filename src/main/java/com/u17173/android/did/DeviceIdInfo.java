/*
 * Device identifiers handed to FetchDeviceInfoCallback; DeviceIdFetcher sets the imei, meid and
 * oaid fields to empty strings.
 */
package com.u17173.android.did;

import com.u17173.android.overseas.did.emulator.EmulatorFeatures;

/**
 * 国内设备信息。读不到的 id 为空字符串。
 */
public class DeviceIdInfo {
    public String did;
    public String imei1;
    public String imei2;
    public String meid1;
    public String meid2;
    public String oaid;
    public String androidId;
    public EmulatorFeatures emulatorFeatures;
}
