/*
 * Returns the device id cached under did in the easy-cybi SharedPreferences file. The generator is
 * called only when no non-empty id is stored, and its result is saved, so later calls get the same
 * id back.
 */
package com.u17173.easy.cybi.deviceid;

import android.content.Context;
import android.content.SharedPreferences;

import com.u17173.easy.common.EasyString;

/**
 * 设备 id 管理。
 */
public class DeviceIdManager {

    public String getDeviceId(Context context, DeviceIdGenerator deviceIdGenerator) {
        String deviceId = readCache(context);
        if (EasyString.isNotEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = deviceIdGenerator.generateDeviceId();
        saveDeviceId(context, deviceId);
        return deviceId;
    }

    private String readCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences("easy-cybi", Context.MODE_PRIVATE);
        return sp.getString("did", null);
    }

    private void saveDeviceId(Context context, String did) {
        SharedPreferences sp = context.getSharedPreferences("easy-cybi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("did", did);
        editor.apply();
    }
}
