/*
 * Passport payload model that holds only a captcha key.
 */
package com.u17173.passport.model;

public class Captcha {
    public String key;
}
