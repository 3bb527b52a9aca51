/*
 * Builds the User-Agent header value once, at init, from the app, SDK version, channel, pack
 * timestamp and a device-id segment, and keeps it in a static instance. getInstance returns null
 * until init has run, and a later init replaces the value.
 */
package com.u17173.og173.data;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.u17173.android.overseas.did.DeviceIdInfo;
import com.u17173.android.overseas.did.emulator.EmulatorFeaturesDecoder;
import com.u17173.easy.common.EasyUserAgent;
import com.u17173.og173.OG173;
import com.u17173.og173.log.OG173Logger;

/**
 * User-Agent 请求头封装。
 */
public class UserAgent {

    private static UserAgent sUserAgent;

    private static final String SDK_VERSION = "2.7.0";

    private final String mValue;

    private UserAgent(Application application, String channel, DeviceIdInfo deviceIdInfo, String cmbi) {
        mValue = EasyUserAgent.createUserAgent(
                application,
                SDK_VERSION,
                getDevicesId(application, deviceIdInfo, cmbi),
                channel,
                OG173.getInstance().getInitConfig().getPackTimestamp()
        );

        // The finished value is logged only when the init config has debug set.
        if (OG173.getInstance().getInitConfig().debug) {
            OG173Logger.getInstance().d("OG173", "ua=" + mValue);
        }
    }

    private String getDevicesId(Application application, DeviceIdInfo deviceIdInfo, String cmbi) {
        // Comma-separated key=value pairs; the tkio entry comes from the AppsFlyer UID and emu
        // from decoding the emulator features.
        return "did=" + deviceIdInfo.did
                + ",anid=" + deviceIdInfo.anid
                + ",adid=" + deviceIdInfo.adid
                + ",gaid=" + deviceIdInfo.gaid
                + ",tkio=" + AppsFlyerLib.getInstance().getAppsFlyerUID(application.getApplicationContext())
                + ",emu=" + new EmulatorFeaturesDecoder().decode(deviceIdInfo.emulatorFeatures)
                + ",cmbi=" + cmbi;
    }

    public static UserAgent getInstance() {
        return sUserAgent;
    }

    public static void init(Application application, String channel, DeviceIdInfo deviceIdInfo, String cmbi) {
        sUserAgent = new UserAgent(application, channel, deviceIdInfo, cmbi);
    }

    public String getValue() {
        return mValue;
    }
}
