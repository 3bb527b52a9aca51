/*
 * Collects device details: a cached Android ID, validity checks for ID strings, CPU and memory
 * data read by running cat on files under /proc, and total and free space of the system and
 * external storage volumes through StatFs. Each reader catches its own exceptions and falls back
 * to an empty string, "unknown" or null instead of throwing. The /proc parsers share parseVale,
 * which strips a line's leading tag and the text up to the first colon.
 */
package com.u17173.easy.common;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 设备信息
 */
public class EasyDevice {

    /**
     * Cache of the last ID read; an empty result is stored too but fails the isNotEmpty check, so
     * the next call queries Settings again.
     */
    private static String sAndroidId;

    public static String getAndroidId(Context context) {
        if (EasyString.isNotEmpty(sAndroidId)) {
            return sAndroidId;
        }
        String androidId;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            androidId = "";
        }
        sAndroidId = androidId;
        return androidId;
    }

    /**
     * 校验 Android Id 是否有效
     *
     * @return true -- 该Android Id有效，false，该Android Id无效
     */
    public static boolean checkAndroidIdValid(String androidId) {
        // Rejects null or empty input and any string made only of the character 0.
        if (EasyString.isEmpty(androidId)) {
            return false;
        } else if (androidId.matches("[0]*")) {
            return false;
        }
        return true;
    }

    /**
     * 校验 oaid 是否有效
     *
     * @return true -- 该oaid有效，false，该oaid无效
     */
    public static boolean checkOaidValid(String oaid) {
        if (EasyString.isEmpty(oaid)) {
            return false;
        } else if (oaid.matches("[0-]*")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 读取手机 CPU 基本信息
     *
     * @return CPU 基本信息
     */
    public static String readCpuModel() {
        // Declared outside the try so that the finally block can destroy the process on every
        // path, including the early returns inside the loop.
        Process process = null;
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder builder = new ProcessBuilder(args);
            process = builder.start();
            StringBuilder cpuModel = new StringBuilder();

            BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = stdout.readLine()) != null) {
                // The first line starting with either prefix wins; if neither appears, the method
                // returns "unknown". parseVale uses only the tag's length, so the lowercase
                // "hardware" still strips the eight characters of "Hardware".
                if (line.startsWith("Hardware")) {
                    return parseVale(line, "hardware");
                }
                if (line.startsWith("model name")) {
                    return parseVale(line, "model name");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Destroying the process also closes its output, which the reader wraps.
            if (process != null) {
                process.destroy();
            }
        }
        return "unknown";
    }

    /**
     * Drops tag.length() characters, then everything up to and including the first colon, and
     * trims the rest. Example: the line "Hardware\t: abc" with tag "hardware" becomes "\t: abc";
     * the colon sits at index 1, substring(2) gives " abc", and trim returns "abc". Without a
     * colon, the trimmed remainder is returned.
     */
    public static String parseVale(String line, String tag) {
        line = line.substring(tag.length());
        int index = line.indexOf(":");
        // :不存在
        if (index == -1) {
            return line.trim();
        }
        try {
            line = line.substring(index + 1);
        } catch (IndexOutOfBoundsException e) {
            line = line.substring(index);
        }
        return line.trim();
    }


    /**
     * 读取手机 CPU 信息
     *
     * @return CPU 信息
     */
    public static String readCpuInfo() {
        String cpuInfo = "";

        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder builder = new ProcessBuilder(args);
            Process process = builder.start();
            StringBuilder cpuModel = new StringBuilder();

            BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = stdout.readLine()) != null) {
                // Lines are appended with no separator, so the returned text has the file's line
                // breaks removed.
                cpuModel.append(line);
            }
            stdout.close();
            return cpuModel.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when starting or reading the process throws; callers then get an empty
        // string.
        return cpuInfo;
    }

    /**
     * 读取手机内存信息
     *
     * @return return
     */
    public static String readMemoryInfo() {
        String meminfo = "";

        try {
            String[] args = {"/system/bin/cat", "/proc/meminfo"};
            ProcessBuilder builder = new ProcessBuilder(args);
            Process process = builder.start();
            StringBuilder cpuModel = new StringBuilder();

            BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = stdout.readLine()) != null) {
                cpuModel.append(line);
            }
            stdout.close();
            return cpuModel.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return meminfo;
    }

    /**
     * 解析手机内存信息
     *
     * @return return
     */
    public static MemoryInfo parseMemoryInfo() {
        MemoryInfo memoryInfo = null;

        try {
            String[] args = {"/system/bin/cat", "/proc/meminfo"};
            ProcessBuilder builder = new ProcessBuilder(args);
            Process process = builder.start();

            BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // The object is created before reading, so a file lacking MemTotal or MemAvailable
            // yields an object whose matching field stays null; null is returned only when an
            // exception occurs.
            memoryInfo = new MemoryInfo();
            while ((line = stdout.readLine()) != null) {
                Log.d("EasyDevice", line);
                if (line.startsWith("MemTotal")) {
                    memoryInfo.total = parseVale(line, "MemTotal");
                    // Example: "MemTotal:     1024 kB" parses to "1024 kB" and then loses its
                    // spaces to become "1024kB".
                    memoryInfo.total = memoryInfo.total.replace(" ", "");
                } else if (line.startsWith("MemAvailable")) {
                    memoryInfo.available = parseVale(line, "MemAvailable");
                    memoryInfo.available = memoryInfo.available.replace(" ", "");
                }
            }
            stdout.close();

            return memoryInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 度量内存
     */
    public static class MemoryInfo {

        /**
         * 总内存
         */
        public String total;

        /**
         * 可用内存
         */
        public String available;
    }

    /**
     * 读取SD卡信息
     */
    public static StorageInfo readSDCardStorage() {
        long blockSize;
        long blockCount;
        long availableBlocks;

        try {
            // 判断SD卡是否挂载
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());

                blockSize = sf.getBlockSizeLong();
                blockCount = sf.getBlockCountLong();
                availableBlocks = sf.getAvailableBlocksLong();

                StorageInfo storageInfo = new StorageInfo();
                // Bytes are divided by 1024 with integer division; e.g. 1000 blocks of 4096 bytes
                // give 4096000 / 1024 = 4000, stored as "4000kB".
                storageInfo.total = (blockCount * blockSize / 1024) + "kB";
                storageInfo.available = (availableBlocks * blockSize / 1024) + "kB";
                return storageInfo;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取系统存储空间信息
     */
    public static StorageInfo readSystemStorage() {
        long blockSize;
        long blockCount;
        long availableBlocks;
        try {
            // Measures the volume that holds the system directory, not the data or external
            // storage volume.
            File root = Environment.getRootDirectory();
            StatFs sf = new StatFs(root.getPath());
            blockSize = sf.getBlockSizeLong();
            blockCount = sf.getBlockCountLong();
            availableBlocks = sf.getAvailableBlocksLong();

            StorageInfo storageInfo = new StorageInfo();
            storageInfo.total = (blockCount * blockSize / 1024) + "kB";
            storageInfo.available = (availableBlocks * blockSize / 1024) + "kB";
            return storageInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 度量储存空间
     */
    public static class StorageInfo {

        /**
         * 总空间
         */
        public String total;

        /**
         * 可用空间
         */
        public String available;
    }
}
