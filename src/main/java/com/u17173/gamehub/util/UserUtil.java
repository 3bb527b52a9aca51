/*
 * Id of the current user, or an empty string while GameHub has no user.
 */
package com.u17173.gamehub.util;

import com.u17173.gamehub.GameHub;

/**
 * 当前用户
 */
public class UserUtil {

    /**
     * 游戏服务器校验过的用户 id，校验前为空字符串
     */
    public static String getUniqueUid() {
        return GameHub.getInstance().getUser() == null ? "" : GameHub.getInstance().getUser().id;
    }
}
