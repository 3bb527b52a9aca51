/*
 * String constants naming the stages at which a login attempt failed.
 */
package com.u17173.og173.event;

public interface LoginFailNode {
    static final String VERIFY = "sailor_verify";
    static final String THIRD_AUTH = "third_auth";
    static final String PASSPORT_LOGIN = "passport_login";
}
