package com.u17173.gamehub.event;

/**
 * Codes E1001 to E1008 are the only names RoleEventChecker accepts.
 */
public interface RoleEventName {
    /* 新手引导 */
    String GUIDE = "E1001";
    /* 新手任务 */
    String TASK = "E1002";
    /* 激活码事件 */
    String ACTIVATION_CODE = "E1003";
    /* 成就事件 */
    String ACHIEVEMENT = "E1004";
    /* 参与活动 */
    String ACTIVITY = "E1005";
    /* 公会成员 */
    String GUILD = "E1006";
    /* 进入副本事件 */
    String DUNGEON = "E1007";
    /* 消费事件 */
    String COST = "E1008";
}
