/*
 * Assigns each log category a distinct integer code from 1 to 10, with mainland and overseas
 * startup kept apart.
 */
package com.u17173.easy.cybi.model;

public interface LogType {
    int INSTALL = 1;
    int MAINLAND_STARTUP = 2;
    int GAME_EVENT = 3;
    int PAGE = 4;
    int BIND_THIRD_ACCOUNT = 5;
    int UNBIND_THIRD_ACCOUNT = 6;
    int SWITCH_THIRD_ACCOUNT = 7;
    int GAME_EVENT_NEW = 8;
    int AUTH = 9;
    int OVERSEAS_STARTUP = 10;
}
