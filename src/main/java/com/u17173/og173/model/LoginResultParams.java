/*
 * Read-only carrier of a login result's authorization, user agent and client app id. toJson hands
 * the object to EasyJson, with the JsonProperty annotations naming the user_agent and app_id keys,
 * and conversion failures reach the caller as ModelConvertException.
 */
package com.u17173.og173.model;

import com.u17173.json.EasyJson;
import com.u17173.json.JsonProperty;
import com.u17173.json.exception.ModelConvertException;

public class LoginResultParams {

    private String authorization;

    @JsonProperty("user_agent")
    private String userAgent;

    /**
     * 客户端 id。
     */
    @JsonProperty("app_id")
    private String clientAppId;

    public LoginResultParams(String authorization, String userAgent, String clientAppId) {
        this.authorization = authorization;
        this.userAgent = userAgent;
        this.clientAppId = clientAppId;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getClientAppId() {
        return clientAppId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String toJson() throws ModelConvertException {
        return EasyJson.toJson(this);
    }
}
