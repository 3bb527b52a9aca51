/*
 * Minimal user record; UserUtil reads its id as the unique uid.
 */
package com.u17173.gamehub.model;

/**
 * 游戏服务器校验过的用户
 */
public class User {
    public String id;
    public String name;
}
