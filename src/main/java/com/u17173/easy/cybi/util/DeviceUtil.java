/*
 * Reads hardware and system facts for reporting: memory from ActivityManager or /proc/meminfo,
 * time since boot, manufacturer and model, cpu0 maximum frequency from sysfs, overall CPU load
 * from two /proc/stat samples, and the OS release. The sysfs and meminfo readers catch IO errors
 * and return an empty string or zero. The /proc/stat helpers let a failed read surface as a
 * parsing exception, which getTotalCpuUsage catches.
 */
package com.u17173.easy.cybi.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

public class DeviceUtil {

    /**
     * 获取手机总内存
     * @param activity
     * @return
     */
    public static long getMemorySize(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // ActivityManager reports this value in bytes, unlike the KB and MB methods further down.
        long totalSize = mi.totalMem;

        return totalSize;
    }

    /**
     * 获取手机已用内存
     * @param activity
     * @return
     */
    public static long getMemoryUsage(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        long availSize = mi.availMem;
        long totalSize = mi.totalMem;
        // Used memory is total minus currently available, e.g. 4000000000 − 1500000000 =
        // 2500000000 bytes.
        long usedSize = totalSize-availSize;

        return usedSize;
    }

    /**
     * 获取开机以来的时长
     * @return
     */
    public static long getDeviceStartTime(){
        // Counts milliseconds since boot, including time spent in deep sleep, so it is a duration
        // and not a start timestamp.
        return SystemClock.elapsedRealtime();
    }

    public static String getDevice() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Joins manufacturer and model with a single space.
        return manufacturer + " " + model;
    }

    public static String getModel() {
        String model = Build.MODEL;
        return model;
    }

    public static String getCpuFrequency() {
        String cpuFrequency = "";
        String baseCpuFrequencyPath = "/sys/devices/system/cpu/cpu0/cpufreq/";
        String suffix = "cpuinfo_max_freq";
        try {
            FileReader fileReader = new FileReader(baseCpuFrequencyPath + suffix);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            // Only the first line is read; on Linux it holds the maximum cpu0 frequency in kHz.
            cpuFrequency = bufferedReader.readLine().trim();
            bufferedReader.close();

        } catch (IOException ex) {
        }
        // On an IO failure the empty string set above is returned.
        return cpuFrequency;
    }
    public static String getTotalCpuUsage(){
        float cpuRate = 0;
        try{
            float totalCpuTime1 = getTotalCpuTime();
            float freeCpuTime1 = getIdleCpuTime();
            // The 200 ms pause blocks the calling thread so the two samples span a window; without
            // it both deltas would be close to zero.
            Thread.sleep(200);
            float totalCpuTime2 = getTotalCpuTime();
            long freeCpuTime2 = getIdleCpuTime();
            float delta1 = totalCpuTime2 - totalCpuTime1;
            float delta2 = freeCpuTime2 - freeCpuTime1;
            // Example: the total delta is 1000 and the idle delta is 750, so 100 × 250 / 1000 =
            // 25, which formats as "25.00%".
            cpuRate = 100 * (delta1 - delta2) / delta1;//功率=(Δt-Δidle)/Δt，也就是有效百分比
        }catch(Exception ex){
        }

        // The pattern keeps exactly two decimals and drops a leading zero, so 0.5 formats as
        // ".50".
        DecimalFormat df = new DecimalFormat( "#.00" );

        return df.format( cpuRate ) + "%";
    }

    /**
     * 获取总的CPU使用时间
     * @return
     */
    private static long getTotalCpuTime() {
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            // Splits the first line of /proc/stat, the aggregate cpu line, on single spaces.
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
        }
        // The double space after the label leaves an empty token at index 1. Indexes 2 to 8 are
        // therefore user, nice, system, idle, iowait, irq and softirq, and any later columns are
        // not added.
        long totalCpu = Long.parseLong(cpuInfos[2]) + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])+ Long.parseLong(cpuInfos[6])+ Long.parseLong(cpuInfos[5])+ Long.parseLong(cpuInfos[7])+ Long.parseLong(cpuInfos[8]);
        return totalCpu;
    }

    /**
     * 获取各个CPU休息时间
     * @return
     */
    private static long getIdleCpuTime() {
        // Reads /proc/stat separately from getTotalCpuTime, so each sample makes two independent
        // reads.
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
        }
        // "cpu  user nice system idle ..."：双空格使 idle 位于下标 5
        long idleCpu = Long.parseLong(cpuInfos[5]);
        return idleCpu;
    }

    /**
     * 获取系统总内存
     *
     * @return 系统总内存
     */
    private static long getTotalMemoryKB() {
        String path = "/proc/meminfo";
        long memory = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // total Memory (from /proc/meminfo, in KB)
            String mem = bufferedReader.readLine().split("\\s+")[1];

            // The first meminfo line is MemTotal; splitting on whitespace puts the number at index
            // 1, e.g. "MemTotal: 3882340 kB" gives 3882340.
            memory = Long.valueOf(mem);
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // An IO failure leaves 0, which the MB methods then pass on.
        return memory;
    }

    /**
     * 获取系统总内存（MB）
     *
     * @return 系统总内存
     */
    public static long getTotalMemoryMB() {
        // Integer division truncates: 3882340 KB / 1024 = 3791 MB.
        return getTotalMemoryKB() / 1024;
    }

    /**
     * 获取正在使用的内存（MB）
     *
     * @param context
     * @return
     */
    public static long getMemoryUsageMB(Context context) {
        long totalMemory = getTotalMemoryKB();
        long freeMemory = getAvailMemoryKB(context);
        // Combines the /proc total with ActivityManager's available memory, both in KB, then
        // converts: (3882340 − 1500000) / 1024 = 2326 MB.
        return (totalMemory - freeMemory) / 1024;
    }

    /**
     * 获取手机可用内存
     * @param context
     * @return
     */
    private static long getAvailMemoryKB(Context context) {// 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // availMem is in bytes, and dividing it by 1024 matches the KB unit of getTotalMemoryKB.
        am.getMemoryInfo(mi);
        // mi.availMem; 当前系统的可用内存
        return mi.availMem / 1024;
    }

    /**
     * 获取系统版本号
     *
     * @return
     */
    public static String getSystemVersion() {
        // No separator is added, so release 12 yields "Android12".
        return "Android" + android.os.Build.VERSION.RELEASE;
    }
}
