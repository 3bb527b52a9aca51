/*
 * Flattens an HttpSdkStartLog into the parameter map that uploadHttpSdkStart sends with its GET
 * request. Keys use the server's field names, not the model's: gameId becomes appkey, ip becomes
 * public_ip, and anid becomes android_id. Keys are case-sensitive, as in CPU and Clientversion.
 */
package com.u17173.easy.cybi.data.converter;

import com.u17173.easy.cybi.model.HttpSdkStartLog;

import java.util.HashMap;
import java.util.Map;

public class ParamsConverter {
    public static Map<String, Object> convertHttpSdkStartParams(HttpSdkStartLog httpSdkStartLog) {
        // HashMap accepts null values, so a null model field is still put under its key.
        Map<String, Object> params = new HashMap<>();
        params.put("appkey", httpSdkStartLog.gameId);
        params.put("time", httpSdkStartLog.time);
        params.put("deviceid", httpSdkStartLog.deviceId);
        params.put("gamechannel", httpSdkStartLog.gameChannel);
        params.put("gameverion", httpSdkStartLog.gameVersion);
        params.put("operators", httpSdkStartLog.operators);
        params.put("system", httpSdkStartLog.systemVersion);
        params.put("device", httpSdkStartLog.deviceName);
        params.put("resolution", httpSdkStartLog.resolution);
        params.put("network", httpSdkStartLog.networkType);
        params.put("isjailbreak", httpSdkStartLog.isjailbreak);
        // code is the constant 1000 on every call, not a field of the log.
        params.put("code", "1000");
        // gameVersion is sent twice, under gameverion and under version.
        params.put("version", httpSdkStartLog.gameVersion);
        params.put("CPU", httpSdkStartLog.cpuAbi);
        params.put("uniqueid", httpSdkStartLog.uniqueId);
        params.put("Clientversion", httpSdkStartLog.clientMode);
        params.put("imei", httpSdkStartLog.imei);
        params.put("oaid", httpSdkStartLog.oaid);
        params.put("idfa", httpSdkStartLog.idfa);
        params.put("ua", httpSdkStartLog.userAgent);
        params.put("public_ip", httpSdkStartLog.ip);
        params.put("model", httpSdkStartLog.deviceModel);
        params.put("android_id", httpSdkStartLog.anid);
        return params;
    }
}
