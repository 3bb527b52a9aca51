/*
 * Turns detected emulator features into a yes or no verdict by summing fixed weights and comparing
 * the sum with 100.
 */
package com.u17173.gamehub.etp.tkd.emulator;

/**
 * 模拟器检测结果评估
 */
public class EmulatorEvaluation {

    /**
     * 按设备环境特征计算模拟器分数
     *
     * @return 模拟器分数
     */
    private static int calculateEmulatorScore(EmulatorFeatures features) {
        // Null flags add nothing. PC CPU alone scores 70 (not an emulator), PC CPU plus wrong core
        // count scores 100 (emulator), and all three flags give 170.
        int score = 0;
        // 非安卓 CPU
        if (features.pcCpu != null && features.pcCpu) {
            score += 70;
        }
        // CPU 核心数异常
        if (features.cpuCoresIncorrect != null && features.cpuCoresIncorrect) {
            score += 30;
        }
        // 没有计步器
        if (features.stepSensorDisable != null && features.stepSensorDisable) {
            score += 70;
        }
        return score;
    }

    /**
     * @return 布尔值结果。参考 EmulatorEvaluation.calculateEmulatorScore
     */
    static public boolean isEmulator(EmulatorFeatures features) {
        // 分数达到 100 判定为模拟器
        return calculateEmulatorScore(features) >= 100;
    }
}
