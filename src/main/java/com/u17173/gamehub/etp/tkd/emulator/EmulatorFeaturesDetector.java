/*
 * Collects emulator hints from the device. It reads /proc/cpuinfo once and runs two text checks on
 * it, and on API 19 and above it asks SensorManager whether step sensors exist. Each hint is a
 * Boolean where null means undecided, which EmulatorEvaluation scores as zero. readCpuInfo returns
 * an empty string on failure, and both CPU checks then return null.
 */
package com.u17173.gamehub.etp.tkd.emulator;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.u17173.gamehub.util.StringUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class EmulatorFeaturesDetector {
    static public EmulatorFeatures detect(Context context) {
        EmulatorFeatures features = new EmulatorFeatures();

        // 获取原始数据数据
        String cpuInfo = readCpuInfo();

        // 进行特征判定
        features.pcCpu = checkPcCpu(cpuInfo);
        features.cpuCoresIncorrect = checkCpuCoresIncorrect(cpuInfo);
        // Below API 19 stepSensorDisable is left as EmulatorFeatures initializes it, since the
        // step sensor types do not exist there.
        if (Build.VERSION.SDK_INT >= 19) {
            // android 4.4 增加计步器
            Boolean stepCounterDisable = unSupportSensor(context, Sensor.TYPE_STEP_COUNTER);
            Boolean stepDetectorDisable = unSupportSensor(context, Sensor.TYPE_STEP_DETECTOR);
            // The step counter result wins; the step detector result is used only when the counter
            // result is null.
            if (stepCounterDisable == null && stepDetectorDisable == null) {
                features.stepSensorDisable = null;
            } else if (stepCounterDisable == null) {
                features.stepSensorDisable = stepDetectorDisable;
            } else {
                features.stepSensorDisable = stepCounterDisable;
            }
        }
        return features;
    }

    static public String readCpuInfo() {
        String result = "";
        Process process = null;
        BufferedReader responseReader = null;
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            process = cmd.start();
            StringBuilder sb = new StringBuilder();
            String readLine = "";
            responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            // Lines are appended without a separator, so later checks match substrings across
            // former line breaks. The text is lowercased, so every check compares against
            // lowercase literals.
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on failure too. Repeating the reader close has no effect and its errors are
            // ignored, and the child process is always destroyed.
            if (responseReader != null) {
                try {
                    responseReader.close();
                } catch (Exception ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * 判定 CPU 是否为 PC 处理器
     *
     * @param cpuInfo CPU 信息
     */
    static public Boolean checkPcCpu(String cpuInfo) {
        if (StringUtil.isEmpty(cpuInfo)) {
            return null;
        }

        // 包含 intel 或 amd 的处理器，猜测他是模拟器，而不是手机
        if (cpuInfo.contains("intel") || cpuInfo.contains("amd")) {
            return true;
        }

        if (cpuInfo.contains("hardware\t: placeholder")) {
            return true;
        }
        return false;
    }

    /**
     * cpu architecture 和 processor 数目不一致
     *
     * @param cpuInfo CPU 信息
     * @return 解析失败时返回 null
     */
    static public Boolean checkCpuCoresIncorrect(String cpuInfo) {
        if (StringUtil.isEmpty(cpuInfo)) {
            return null;
        }
        try {
            // Removing spaces and tabs turns "CPU architecture\t: 8" into "cpuarchitecture:8" and
            // "processor\t: 7" into "processor:7".
            String checkCpuInfo = cpuInfo.replace(" ", "").replace("\t", "").toLowerCase();
            // The bytes are indexed with String positions, which line up for ASCII text.
            byte[] cpuInfoBytes = checkCpuInfo.getBytes();

            {
                // aarch64 不做核数判定
                boolean containsAarch64 = checkCpuInfo.contains("cpuarchitecture:aarch64");
                if (containsAarch64) {
                    return false;
                }
            }

            int index = checkCpuInfo.indexOf("cpuarchitecture:");
            // A missing architecture field is counted as incorrect.
            if (index == -1) {
                return true;
            }
            index += "cpuarchitecture:".length();

            int firstInt = cpuInfoBytes[index];
            // 首位不是 1-9 视为异常
            if (firstInt < 49 || firstInt > 57) {
                return true;
            }

            firstInt = Integer.parseInt(String.valueOf((char) firstInt));

            int lastInt = cpuInfoBytes[index + 1];
            // A following '0' to '9' (48 to 57) makes the value two digits, e.g. '1' then '2'
            // gives 12.
            if (lastInt >= 48 && lastInt <= 57) {
                lastInt = Integer.parseInt(String.valueOf((char) lastInt));
                // 两位数的 cpu architecture
                firstInt = (firstInt) * 10 + lastInt;
            }

            // For "cpuarchitecture:8" followed by a letter, the value is 8 and the method looks
            // for "processor:7". The result is true when that entry is absent.
            int processorLastIndex = firstInt - 1;
            return !checkCpuInfo.contains("processor:" + processorLastIndex);
        } catch (Exception e) {
        }
        // Reached when any exception is swallowed, e.g. reading past the end when the value is the
        // last byte of the text.
        return null;
    }

    /**
     * 是否不支持某个传感器，无法判定时返回 null 由调用方处理
     *
     * @param context    上下文
     * @param sensorType 传感器类型
     */
    public static Boolean unSupportSensor(Context context, int sensorType) {
        // Null means undecided (no context or no SensorManager); otherwise true when there is no
        // default sensor of the given type.
        if (context == null) {
            return null;
        }

        SensorManager sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorMgr == null) {
            return null;
        }

        return sensorMgr.getDefaultSensor(sensorType) == null;
    }
}
