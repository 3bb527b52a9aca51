/*
 * Decides from server config whether sending an email code first needs the captcha.
 */
package com.u17173.og173.defense.scenes;

import com.u17173.og173.OG173;
import com.u17173.og173.data.model.PassportServerConfig;

/**
 * 前置发送验证码
 */
public class EmailCaptchaScenesChecker implements DefenseScenesChecker {
    
    @Override
    public boolean enable() {
        OG173 og173 = OG173.getInstance();
        PassportServerConfig.Geetest geetest = og173.getServerConfig().geetest;
        // On when the server config has a geetest section with beforeLoginCaptcha above zero; a
        // missing section or 0 means off.
        return geetest != null && geetest.beforeLoginCaptcha > 0;
    }
    
    @Override
    public DefenseScenes scenesName() {
        return DefenseScenes.EMAIL_CAPTCHA;
    }
    
    @Override
    public String trackName() {
        return "email_captcha";
    }
}
