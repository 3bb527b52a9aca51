/*
 * Serializes the three emulator flags into a compact code: the prefix v1, then one digit per flag,
 * joined by dashes.
 */
package com.u17173.gamehub.etp.tkd.emulator;

/**
 * 模拟器特征解码
 */
public class EmulatorFeaturesDecoder {

    /**
     * 把检测结果序列化为模拟器识别码
     */
    public String decode(EmulatorFeatures features) {
        // Flags are written in order pcCpu, cpuCoresIncorrect, stepSensorDisable, so true, null,
        // false gives "v1-2-0-1".
        StringBuilder code = new StringBuilder();
        code.append("v");
        code.append("1");
        code.append("-");
        appendValue(features.pcCpu, code);
        code.append("-");
        appendValue(features.cpuCoresIncorrect, code);
        code.append("-");
        appendValue(features.stepSensorDisable, code);
        return code.toString();
    }

    private void appendValue(Boolean value, StringBuilder code) {
        if (value == null) {
            code.append("0");
        } else if (value) {
            code.append("2");
        } else {
            code.append("1");
        }
    }
}
