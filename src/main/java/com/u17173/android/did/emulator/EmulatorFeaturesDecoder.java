package com.u17173.android.did.emulator;

/**
 * 模拟器特征的编码，与海外的相同。
 */
public class EmulatorFeaturesDecoder extends com.u17173.android.overseas.did.emulator.EmulatorFeaturesDecoder {
}
