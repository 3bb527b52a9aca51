/*
 * Wraps the configuration and reporting endpoints behind one EasyHttp client. Three GET calls
 * fetch the server config, the IP details and the server time, and two JSON POST calls report a
 * zone entry and role info. Each method builds its Request and pairs Result with the expected
 * payload class in an AutoModelConverter. When the reply carries no data, null takes the place of
 * the payload class. The Request, converter and caller's callback then go to EasyHttp. No call
 * adds an Authorization header, and the class keeps no state beyond the client.
 */
package com.u17173.og173.data.remote;

import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.AutoModelConverter;
import com.u17173.og173.data.ConfigService;
import com.u17173.og173.data.model.IP;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.data.model.ServerConfig;
import com.u17173.og173.data.model.ServerTime;

/**
 * 初始化服务接口实现类。
 */
public class ConfigServiceImpl implements ConfigService {
    /**
     * Set once in the constructor and shared by every call.
     */
    private EasyHttp mEasyHttp;

    public ConfigServiceImpl(EasyHttp easyHttp) {
        mEasyHttp = easyHttp;
    }

    /**
     * 获取初始化配置。
     *
     * @param responseCallback 服务端返回值的回调接口。
     */
    @Override
    public void getServerConfig(ResponseCallback<Result<ServerConfig>> responseCallback) {
        // A GET with no parameters. The reply's data is converted into ServerConfig.
        Request request = new Request.Builder()
                .path(ConfigApiPath.GET_SERVER_CONFIG)
                .method("GET")
                .Build();
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, ServerConfig.class);
        mEasyHttp.request(request, converter, responseCallback);
    }

    /**
     * Calls the path held in GET_IP, which is /v1/version, and reads the reply data as IP with its
     * v and i fields.
     */
    @Override
    public void getIP(ResponseCallback<Result<IP>> responseCallback) {
        Request request = new Request.Builder()
                .path(ConfigApiPath.GET_IP)
                .method("GET")
                .Build();
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, IP.class);
        mEasyHttp.request(request, converter, responseCallback);
    }

    /**
     * The reply data converts to ServerTime, a single long timestamp.
     */
    @Override
    public void getServerTime(ResponseCallback<Result<ServerTime>> responseCallback) {
        Request request = new Request.Builder()
                .path(ConfigApiPath.GET_SERVER_TIME)
                .method("GET")
                .Build();
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, ServerTime.class);
        mEasyHttp.request(request, converter, responseCallback);
    }

    /**
     * Reports a zone entry. The type and zone strings are sent as given, and time goes under
     * event_at as a long. The null payload class means any data in the reply is not modelled.
     */
    @Override
    public void uploadEnterZone(
            String uid,
            String type,
            String zoneId,
            String zoneName,
            long time,
            ResponseCallback<Result> responseCallback
    ) {
        // The uid is sent as a body parameter rather than taken from a header.
        Request request = new Request.Builder()
                .path(ConfigApiPath.POST_UPLOAD_ENTER_ZONE)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("uid", uid)
                .addParam("type", type)
                .addParam("zone_id", zoneId)
                .addParam("zone_name", zoneName)
                .addParam("event_at", time)
                .Build();

        // data 域为空。
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, null);
        mEasyHttp.request(request, converter, responseCallback);
    }

    /**
     * 上传角色信息。
     *
     * @param uid              用户ID。
     * @param zoneId           区服ID。
     * @param zoneName         区服名称。
     * @param roleId           角色ID。
     * @param roleName         角色名称。
     * @param roleLevel        角色等级。
     * @param professionId     角色职业ID。
     * @param professionName   角色职业名称。
     * @param responseCallback 服务端返回值的回调接口。
     */
    @Override
    public void uploadRoleInfo(String uid,
                               String zoneId,
                               String zoneName,
                               String roleId,
                               String roleName,
                               int roleLevel,
                               String professionId,
                               String professionName,
                               ResponseCallback<Result> responseCallback) {
        // roleLevel is the only int parameter. The uid, zone, role and profession values all go as
        // strings under snake_case keys.
        Request request = new Request.Builder()
                .path(ConfigApiPath.POST_UPLOAD_ROLE_INFO)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("uid", uid)
                .addParam("zone_id", zoneId)
                .addParam("zone_name", zoneName)
                .addParam("role_id", roleId)
                .addParam("role_name", roleName)
                .addParam("role_level", roleLevel)
                .addParam("profession_id", professionId)
                .addParam("profession_name", professionName)
                .Build();

        // data 域为空。
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, null);
        // Like uploadEnterZone, the reply is read as a bare Result with no payload type.
        mEasyHttp.request(request, converter, responseCallback);
    }
}
