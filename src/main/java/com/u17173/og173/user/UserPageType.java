/*
 * Page type ids; UserPageDialog uses them as page map keys, stack entries and createPage cases.
 */
package com.u17173.og173.user;

public interface UserPageType {

    int LOGIN = 1;
    int REGISTER = 2;
    int FORGET_PASSWORD_CAPTCHA = 3;
    int FORGET_PASSWORD = 4;
    int ACCOUNT_MANAGE = 5;
    int BIND_EMAIL = 6;
    int MODIFY_PASSWORD = 7;
    int BIND_EMAIL_HINT = 8;
    int AGREEMENT = 9;
    int SIMPLE_LOGIN = 10;
}
