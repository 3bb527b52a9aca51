/*
 * Plain holder of app credentials, user, server, role, device and channel ids, plus an int upload
 * type; version defaults to "1.0".
 */
package com.u17173.easy.online.data.model;

public class UploadInfo {

    public String appId;
    public String appSecret;
    public String userId;
    public String serverId;
    public String roleId;
    public String deviceId;
    public String channelId;
    public int uploadType;
    public String version = "1.0";

}
