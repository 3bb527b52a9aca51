/*
 * Turns detected emulator features into a yes/no verdict using a weighted score.
 */
package com.u17173.android.overseas.did.emulator;

public class EmulatorEvaluation {

    public static boolean isEmulator(EmulatorFeatures emulatorFeatures) {
        int score = 0;
        if (emulatorFeatures.pcCpu != null && emulatorFeatures.pcCpu) {
            score += 70;
        }
        if (emulatorFeatures.cpuCoresIncorrect != null && emulatorFeatures.cpuCoresIncorrect) {
            score += 30;
        }
        if (emulatorFeatures.stepSensorDisable != null && emulatorFeatures.stepSensorDisable) {
            score += 70;
        }
        // Any two features reach 100 (70+30, 70+70 or 30+70), while one alone never does; null
        // features add nothing.
        return score >= 100;
    }
}
