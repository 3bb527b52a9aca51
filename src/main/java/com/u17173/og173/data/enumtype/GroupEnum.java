/*
 * Login account type strings, kept only in source; user.type is compared with EMAIL.
 */
package com.u17173.og173.data.enumtype;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GroupEnum {
    String EMAIL = "email";
    String FACEBOOK = "facebook";
    String GOOGLE = "google";
    String QUICK = "quick";
    String APPLE = "apple";
}
