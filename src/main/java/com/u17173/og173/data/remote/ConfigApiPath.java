package com.u17173.og173.data.remote;

/**
 * 初始化服务 API 路径类。
 */
public interface ConfigApiPath {
    /**
     * 初始化接口。
     */
    String GET_SERVER_CONFIG = "/v1/config";
    /**
     * 获取 IP 信息。
     */
    String GET_IP = "/v1/version";
    /**
     * 获取服务器时间。
     */
    String GET_SERVER_TIME = "/v1/time";
    /**
     * 上传角色进入区服数据。
     */
    String POST_UPLOAD_ENTER_ZONE = "/v1/event/enterZone";
    /**
     * 上传角色信息。
     */
    String POST_UPLOAD_ROLE_INFO = "/v1/role/push";
}
