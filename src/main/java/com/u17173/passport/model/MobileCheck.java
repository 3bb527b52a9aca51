/*
 * Passport payload model that holds only a key from a mobile check.
 */
package com.u17173.passport.model;

public class MobileCheck {
    public String key;
}
