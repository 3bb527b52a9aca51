/*
 * Login result model that carries only the issued access token.
 */
package com.u17173.gamehub.data.model;

/**
 * GameHub 登录结果
 */
public class Login {
    public String accessToken;
}
