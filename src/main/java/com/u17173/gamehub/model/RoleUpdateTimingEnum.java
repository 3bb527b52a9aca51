package com.u17173.gamehub.model;

/**
 * 角色信息上报的时机
 */
public enum RoleUpdateTimingEnum {
    /** 角色创建成功时上报 */
    ROLE_CREATE,
    /** 进入游戏时上报角色信息 */
    ROLE_ENTER_GAME,
    /** 角色升级时上报 */
    ROLE_LEVEL_UP;
}
