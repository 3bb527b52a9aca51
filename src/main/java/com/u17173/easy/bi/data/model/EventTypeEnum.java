/*
 * Holds the string constants used as event type names, grouped into install, startup and account,
 * zone, role progress, and generic game or SDK events.
 */
package com.u17173.easy.bi.data.model;

/**
 * 事件类型
 *
 */
public interface EventTypeEnum {

    String INSTALL = "install";

    String STARTUP = "startup";
    String ALL_LOGIN_SUCCESS = "all_login_success";

    String ALL_REG_SUCCESS = "all_reg_success";
    String ENTER_ZONE = "enter_zone";

    String ROLE_ENTER_GAME = "role_enter_game";
    String ROLE_CREATE = "role_create";
    /**
     * The value has no underscore between level and up, unlike the constant name.
     */
    String ROLE_LEVEL_UP = "role_levelup";
    String ROLE_FINISH_GUIDE = "role_finish_guide";
    String ROLE_FINISH_LEVEL = "role_finish_level";

    String GAME_EVENT = "game_event";
    String SDK_EVENT = "sdk_event";

}
