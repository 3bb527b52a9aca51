/*
 * Passport-side settings read from JSON. The integer switches for each action sit in Geetest, the
 * integer modes for each platform sit in SocialMode, and the login and account-deletion modes are
 * top-level fields.
 */
package com.u17173.og173.data.model;

import com.u17173.json.JsonProperty;

public class PassportServerConfig {

    public static class Geetest {

        @JsonProperty("user_register")
        public int register;

        @JsonProperty("user_login")
        public int login;

        @JsonProperty("quick_login")
        public int quickLogin;

        /**
         * Read from the JSON field email_action even though the Java name is beforeLoginCaptcha,
         * so renaming the field must keep this annotation.
         */
        @JsonProperty("email_action")
        public int beforeLoginCaptcha;

    }

    public static class SocialMode {
        public int google;
        public int facebook;
        public int apple;
    }

    public Geetest geetest;

    @JsonProperty("social_mode")
    public SocialMode socialMode;

    @JsonProperty("quick_login_mode")
    public int quickLoginMode;

    /**
     * This is the only mode field here that starts at 1 instead of the int default of 0.
     */
    @JsonProperty("account_login_mode")
    public int accountLoginMode = 1;

    @JsonProperty("delete_user_mode")
    public int deleteAccountMode;
}
