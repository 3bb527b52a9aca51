package com.u17173.gamehub.etp.tkd.emulator;

/**
 * 模拟器特征，与设备 id 库的相同。
 */
public class EmulatorFeatures extends com.u17173.android.overseas.did.emulator.EmulatorFeatures {
}
