/*
 * Scene checker for account deletion.
 */
package com.u17173.og173.defense.scenes;

public class DeleteAccountScenesChecker implements DefenseScenesChecker {
    
    @Override
    public boolean enable() {
        // Always on, unlike the shown config-driven checkers, and reads no server config.
        return true;
    }
    
    @Override
    public DefenseScenes scenesName() {
        return DefenseScenes.DELETE_ACCOUNT;
    }
    
    @Override
    public String trackName() {
        return "delete_account";
    }
}
