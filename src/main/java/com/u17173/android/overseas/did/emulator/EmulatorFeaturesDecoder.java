/*
 * Encodes three emulator features as a short versioned string of the form v1-a-b-c.
 */
package com.u17173.android.overseas.did.emulator;

public class EmulatorFeaturesDecoder {

    public String decode(EmulatorFeatures features) {
        StringBuilder builder = new StringBuilder();
        // 版本
        builder.append("v1");

        builder.append("-");
        // cpu 是否 x86
        appendValue(features.pcCpu, builder);

        builder.append("-");
        // cpu 是内核数不正确
        appendValue(features.cpuCoresIncorrect, builder);

        builder.append("-");
        // 计步传感器不可用
        appendValue(features.stepSensorDisable, builder);

        return builder.toString();
    }

    /**
     * Writes 0 for unknown (null), 1 for false and 2 for true; for example, pcCpu true,
     * cpuCoresIncorrect false and stepSensorDisable null give v1-2-1-0.
     */
    private void appendValue(Boolean value, StringBuilder builder) {
        if (value == null) {
            builder.append("0");
        } else if (value) {
            builder.append("2");
        } else {
            builder.append("1");
        }
    }
}
