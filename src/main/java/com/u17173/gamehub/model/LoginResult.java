/*
 * Login outcome given to LoginNotifier.onSuccess: the access token and the channel id.
 */
package com.u17173.gamehub.model;

/**
 * 登录结果
 */
public class LoginResult {
    public String accessToken;
    public String channelId;
}
