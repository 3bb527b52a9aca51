package com.u17173.og173.data.remote;

/**
 * 用户服务 API 路径类。
 */
public interface UserApiPath {
    /**
     * 获取用户信息。
     */
    String GET_USER = "/v1/user/info";
    /**
     * 验证测试码。
     */
    String POST_VERIFY_BETA_CODE = "/v1/cdkey/use";
    /**
     * 验证用户登录的 token。
     */
    String POST_VERIFY_TOKEN = "/v1/auth/login";

    /**
     * 获取首次登录标识。
     */
    String POST_FIRST_LOGIN = "/v1/misc/firstLogin";
}
