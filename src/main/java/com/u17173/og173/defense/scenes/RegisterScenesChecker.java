/*
 * Scene checker for registration.
 */
package com.u17173.og173.defense.scenes;

import com.u17173.og173.OG173;
import com.u17173.og173.data.model.PassportServerConfig;

public class RegisterScenesChecker implements DefenseScenesChecker {
    
    @Override
    public boolean enable() {
        OG173 og173 = OG173.getInstance();
        PassportServerConfig.Geetest geetest = og173.getServerConfig().geetest;
        // Enabled only when the server's geetest section exists and register is positive; a null
        // section or 0 turns it off.
        return geetest != null && geetest.register > 0;
    }
    
    @Override
    public DefenseScenes scenesName() {
        return DefenseScenes.REGISTER;
    }
    
    @Override
    public String trackName() {
        return "user_register";
    }
}
