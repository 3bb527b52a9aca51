package com.u17173.og173.event;

/**
 * String codes for account types; device login is recorded as "quick" and account login as
 * "email".
 */
public interface AccountType {
    String DEVICE = "quick";
    String ACCOUNT = "email";
    String FACEBOOK = "facebook";
    String GOOGLE = "google";
    String APPLE = "apple";
}
