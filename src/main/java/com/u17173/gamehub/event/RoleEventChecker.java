/*
 * Decides whether a role event name is one of the eight codes in RoleEventName, and sends each
 * code to its own params check. Every helper returns true whatever params hold, so check is true
 * for exactly those codes and false for any other name.
 */
package com.u17173.gamehub.event;

import com.u17173.gamehub.model.Role;

import java.util.Map;

public class RoleEventChecker {

    public static boolean check(String eventName, Role role, Map<String, String> params) {
        // A switch on a String throws NullPointerException when eventName is null, and role is
        // never read.
        switch (eventName) {
            case RoleEventName.GUIDE:
                return checkGuid(params);
            case RoleEventName.TASK:
                return checkTask(params);
            case RoleEventName.ACTIVATION_CODE:
                return checkActivationCode(params);
            case RoleEventName.ACHIEVEMENT:
                return checkAchievement(params);
            case RoleEventName.ACTIVITY:
                return checkActivity(params);
            case RoleEventName.GUILD:
                return checkGuild(params);
            case RoleEventName.DUNGEON:
                return checkDungeon(params);
            case RoleEventName.COST:
                return checkCost(params);
            // Any other name, such as a custom event name, gives false.
            default:
                return false;
        }
    }

    /**
     * No helper reads params, so a null map is accepted.
     */
    private static boolean checkGuid(Map<String, String> params) {
        return true;
    }

    private static boolean checkTask(Map<String, String> params) {
        return true;
    }

    private static boolean checkActivationCode(Map<String, String> params) {
        return true;
    }

    private static boolean checkAchievement(Map<String, String> params) {
        return true;
    }

    private static boolean checkActivity(Map<String, String> params) {
        return true;
    }

    private static boolean checkGuild(Map<String, String> params) {
        return true;
    }

    private static boolean checkDungeon(Map<String, String> params) {
        return true;
    }

    private static boolean checkCost(Map<String, String> params) {
        return true;
    }
}
