/*
 * Asynchronous contract for configuration and reporting calls. Each method returns nothing and
 * delivers a Result through its callback. The Result is typed with IP, ServerConfig or ServerTime
 * for the three getters and left untyped for the zone-entry and role uploads.
 */
package com.u17173.og173.data;

import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.model.IP;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.data.model.ServerConfig;
import com.u17173.og173.data.model.ServerTime;

public interface ConfigService {

    /**
     * 获取 IP
     */
    void getIP(ResponseCallback<Result<IP>> callback);

    /**
     * 获取服务器配置
     */
    void getServerConfig(ResponseCallback<Result<ServerConfig>> callback);

    /**
     * 获取服务器时间
     */
    void getServerTime(ResponseCallback<Result<ServerTime>> callback);

    /**
     * 上传区服信息
     */
    void uploadEnterZone(String roleId, String roleName, String serverId, String serverName, long time, ResponseCallback<Result> callback);

    /**
     * 上传角色信息
     */
    void uploadRoleInfo(String roleId, String roleName, String roleRank, String vipLevel, String serverId, int roleLevel, String payTotal, String power, ResponseCallback<Result> callback);
}
