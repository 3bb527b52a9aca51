/*
 * Plain result holder filled by DeviceIdFetcher, with check() run on it just before it is handed
 * to callers.
 */
package com.u17173.android.overseas.did;

import com.u17173.android.overseas.did.emulator.EmulatorFeatures;

public class DeviceIdInfo {
    /**
     * did
     */
    public String did;
    /**
     * android id
     */
    public String anid;
    /**
     * android ad id
     */
    public String adid;
    /**
     * google ad id
     */
    public String gaid;
    /**
     * 是否模拟器
     */
    public boolean emulator;
    /**
     * 模拟器特征
     */
    public EmulatorFeatures emulatorFeatures;

    /**
     * 是否超时
     */
    public boolean isTimeout;

    /**
     * Replaces null IDs with empty strings so callers can read the four ID fields without null
     * checks; emulator, emulatorFeatures and isTimeout are left as they are.
     */
    public void check() {
        if (did == null) {
            did = "";
        }
        if (anid == null) {
            anid = "";
        }
        if (adid == null) {
            adid = "";
        }
        if (gaid == null) {
            gaid = "";
        }
    }

    @Override
    public String toString() {
        return "info: \n"
                + "did=" + did + "\n"
                + "anid=" + anid + "\n"
                + "adid=" + adid + "\n"
                + "gaid=" + gaid + "\n"
                + "emulator=" + emulator;
    }
}
