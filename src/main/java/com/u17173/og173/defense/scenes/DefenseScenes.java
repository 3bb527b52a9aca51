/*
 * Scenes in which GeetestCaptcha may ask for the captcha.
 */
package com.u17173.og173.defense.scenes;

public enum DefenseScenes {
    LOGIN,
    QUICK_LOGIN,
    REGISTER,
    EMAIL_CAPTCHA,
    DELETE_ACCOUNT
}
