package com.u17173.og173.model;

/**
 * Ordinals follow declaration order, so values appended at the end keep the existing ordinals.
 */
public enum RoleUpdateTimingEnum {

    /** 创建角色 */
    CREATE_ROLE,

    /** 进入游戏 */
    ROLE_ENTER_GAME,

    /** 角色升级 */
    ROLE_UP_LEVEL,

    /** 完成新手引导 */
    FINISH_GUIDE,

    /** 达到指定等级 */
    ROLE_LEVEL_ACHIEVED
}
