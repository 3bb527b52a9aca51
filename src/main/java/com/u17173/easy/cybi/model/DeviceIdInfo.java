/*
 * Pairs a device identifier with the Android ID as strings.
 */
package com.u17173.easy.cybi.model;

public class DeviceIdInfo {

    public String deviceId;
    public String androidId;

}
