/*
 * Probes for signs of an emulator and records each as a Boolean that is null when the check could
 * not run. detect() reads /proc/cpuinfo once and passes the same text to the CPU vendor check and
 * the core-count check. It then asks SensorManager for step sensors. The filled EmulatorFeatures
 * is what EmulatorEvaluation scores.
 */
package com.u17173.android.overseas.did.emulator;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.u17173.android.overseas.did.util.StringUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class EmulatorFeaturesDetector {


    public static EmulatorFeatures detect(Context context) {
        EmulatorFeatures emulatorFeatures = new EmulatorFeatures();

        // 是否 pc 上的 cpu
        String cpuInfo = readCpuInfo();
        emulatorFeatures.pcCpu = checkPcCpu(cpuInfo);

        // cpu 是否内核数不正确
        emulatorFeatures.cpuCoresIncorrect = checkCpuCoresIncorrect(cpuInfo);

        // 计步传感器不支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below KitKat the step sensor types are not queried, so stepSensorDisable stays null.
            Boolean disableCounter = unSupportSensor(context, Sensor.TYPE_STEP_COUNTER);
            Boolean disableDetector = unSupportSensor(context, Sensor.TYPE_STEP_DETECTOR);

            // The counter's answer wins whenever it is known; the detector's is used only when the
            // counter's is null.
            if (disableCounter == null && disableDetector == null) {
                emulatorFeatures.stepSensorDisable = null;
            } else if (disableCounter == null) {
                emulatorFeatures.stepSensorDisable = disableDetector;
            } else {
                emulatorFeatures.stepSensorDisable = disableCounter;
            }
        }

        return emulatorFeatures;
    }

    /**
     * Runs cat on /proc/cpuinfo, joins all lines with no separator and lowercases the result. Any
     * failure yields an empty string, which both CPU checks turn into null.
     */
    public static String readCpuInfo() {
        String result = "";
        Process process = null;
        BufferedReader responseReader = null;
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            process = cmd.start();
            StringBuilder sb = new StringBuilder();
            String readLine;
            responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            result = sb.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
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
     * Returns null for empty input, true when the text contains intel, amd or the listed hardware
     * entry, and false otherwise.
     */
    public static Boolean checkPcCpu(String cpuInfo) {
        if (StringUtil.isEmpty(cpuInfo)) {
            return null;
        }
        if (cpuInfo.contains("intel") || cpuInfo.contains("amd")
                || cpuInfo.contains("hardware\t: placeholder")) {
            return true;
        }
        return false;
    }

    /**
     * Takes the one- or two-digit value after "cpuarchitecture:" and reports incorrect when
     * "processor:value-1" is absent. For example, 8 needs "processor:7". A missing field or a
     * non-digit gives true. An empty cpuinfo or any exception gives null.
     */
    public static Boolean checkCpuCoresIncorrect(String cpuInfo) {
        if (StringUtil.isEmpty(cpuInfo)) {
            return null;
        }
        try {
            // Stripping spaces and tabs lets a line like "CPU architecture\t: 8" match as
            // cpuarchitecture:8.
            String checkCpu = cpuInfo.replace(" ", "").replace("\t", "").toLowerCase();
            byte[] buf = checkCpu.getBytes();
            int index = -1;
            if ((index = checkCpu.indexOf("cpuarchitecture:")) == -1) {
                return true;
            } else {
                // 16 is the length of "cpuarchitecture:", so index now points at the first digit.
                index += 16;
            }
            // index advances only when the first digit check passes. A value at the very end of
            // the text makes the next read run past the array, and the exception gives null.
            if (buf[index] >= '1' && buf[index++] <= '9') {
                int cpuArchitecture = Integer.parseInt(String.valueOf((char) buf[index - 1]));
                if (buf[index] >= '0' && buf[index] <= '9') {
                    // Example: "cpuarchitecture:12" gives 1, then 1*10+2 = 12, so "processor:11"
                    // must be present.
                    cpuArchitecture = cpuArchitecture * 10 + Integer.parseInt(String.valueOf((char) buf[index]));
                }
                // 应存在编号为 architecture - 1 的 processor
                return !checkCpu.contains("processor:" + (--cpuArchitecture));
            } else {
                return true;
            }
        } catch (Exception e) {
            // 解析失败
            return null;
        }
    }

    /**
     * Returns null when there is no context or SensorManager; otherwise true if the device reports
     * no default sensor of that type.
     */
    public static Boolean unSupportSensor(Context context, int sensorType) {
        if (context == null) return null;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return null;
        }
        // 获取不到该类型的传感器即视为不支持
        return sensorManager.getDefaultSensor(sensorType) == null;
    }
}
