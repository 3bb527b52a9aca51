package com.u17173.android.overseas.did.emulator;

/**
 * Each flag is null when it could not be determined. detect() leaves x86Cache null.
 */
public class EmulatorFeatures {
    /**
     * pc cpu
     */
    public Boolean pcCpu;
    /**
     * cpu 是内核数不正确
     */
    public Boolean cpuCoresIncorrect;
    /**
     * x86 缓存
     */
    public Boolean x86Cache;
    /**
     * 计步传感器不支持
     */
    public Boolean stepSensorDisable;
}
