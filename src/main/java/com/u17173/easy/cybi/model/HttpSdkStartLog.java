/*
 * Carries the fields of an SDK start record as public strings. These cover game and channel
 * identity, device model, system version, user agent, resolution, network and carrier, IP, and
 * per-platform device identifiers such as imei, oaid and anid. Only idfa has an initializer, the
 * empty string, so every other field stays null until it is assigned.
 */
package com.u17173.easy.cybi.model;

public class HttpSdkStartLog {
    public String time;
    /**
     * 客户端编号
     */
    public String gameId;
    /**
     * 客户端版本
     */
    public String gameVersion;
    public String deviceModel;
    public String systemVersion;
    public String userAgent;
    public String resolution;
    public String networkType;
    public String operators;
    /**
     * 渠道编号
     */
    public String gameChannel;
    public String ip;
    /**
     * IOS通用唯一标识符
     */
    public String uniqueId;
    /**
     * 安卓设备id或ios设备id
     */
    public String deviceId;
    /**
     * 设备名
     */
    public String deviceName;
    /**
     * IOS：广告标识符
     */
    public String idfa = "";
    /**
     * 安卓：国际移动设备识别码
     */
    public String imei;
    /**
     * 安卓：匿名设备标识符
     */
    public String anid;
    /**
     * 安卓：补充设备标识符
     */
    public String oaid;
    /**
     * 安卓：CPU架构：armeabi-v7a、arm64-v8a、x86、x86_64
     */
    public String cpuAbi;
    /**
     * 	客户端形态 [1:pc，2:h5，3:原生安卓端, 4:原生IOS端，5:模拟器]
     */
    public String clientMode;
    /**
     * IOS:(是否越狱[0:未越狱,1:越狱]。安卓：默认值就不填
     */
    public String isjailbreak;
}
