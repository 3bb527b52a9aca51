/*
 * Gathers the common descriptive fields attached to each log, all as strings. They cover user
 * agent, screen resolution, channel and game identity, game and SDK versions, system version,
 * device name, network type, language, carrier, device identifiers, CPU architecture, total
 * memory, IP and time zone. Three fields have initializers: iosIdentify starts as "-1", and
 * isjailbreak and clientMode start as "0". Every other field is null until it is set.
 */
package com.u17173.easy.cybi.model;

public class LogBaseInfo {
    /**
     * UA字符串
     */
    public String userAgent;
    /**
     * 用户分辨率    例:1280x720
     */
    public String resolution;
    /**
     * 对应渠道编号
     */
    public String gameChannel;
    /**
     * 游戏开发商分配的编号
     */
    public String gameId;
    /**
     * 设备ID
     */
    public String deviceId;
    /**
     * 游戏版本
     */
    public String gameVersion;
    public String sdkVersion;
    /**
     * 系统版本
     */
    public String systemVersion;
    /**
     * 设备名
     */
    public String deviceName;
    /**
     * 网络类型
     */
    public String networkType;
    /**
     * 语言
     */
    public String language;
    public String operators;
    /**
     * IOS通用唯一标识符
     */
    public String iosIdentify = "-1";
    /**
     * 安卓：oaid
     */
    public String oaid;
    /**
     * 安卓：gaid
     */
    public String gaid;
    /**
     * 安卓：anid
     */
    public String anid;
    /**
     * 安卓：imei
     */
    public String imei;
    /**
     * 安卓: CPU架构   armeabi-v7a、arm64-v8a、x86、x86_64
     */
    public String cpuAbi;
    /**
     * IOS:(是否越狱[0:未越狱,1:越狱]。安卓：默认值就不填
     */
    public String isjailbreak = "0";
    /**
     * 	客户端形态 [1:pc，2:h5，3:原生安卓端, 4:原生IOS端，5:模拟器]
     */
    public String clientMode = "0";
    /**
     * 	总内存
     */
    public String totalMemory;
    /**
     * IP
     */
    public String ip;
    /**
     * 时区
     */
    public String timezone;

}
