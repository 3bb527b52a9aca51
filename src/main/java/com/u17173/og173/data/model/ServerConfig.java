/*
 * Client configuration fetched from the config endpoint. It holds feature switches, an upgrade
 * notice and a link entry. It also holds Geetest and social settings that reuse the
 * PassportServerConfig types, and several mode fields, some with explicit defaults.
 */
package com.u17173.og173.data.model;

import com.u17173.json.JsonProperty;

public class ServerConfig {
    @JsonProperty("enter_zone_switch")
    public int enterZoneSwitch;
    @JsonProperty("package_upgrade")
    public PackageUpgrade packageUpgrade;
    @JsonProperty("reserve_switch")
    public boolean reserveSwitch;
    public Link link;
    /**
     * These two fields reuse the nested types from PassportServerConfig, so both configs share one
     * shape for these settings.
     */
    public PassportServerConfig.Geetest geetest;
    public PassportServerConfig.SocialMode socialMode;
    /**
     * Starts at 0, unlike emailMode, which starts at 1.
     */
    public int quickLoginMode = 0;
    @JsonProperty("identity_switch")
    public int idSwitch;
    @JsonProperty("suitable_age")
    public String suitableAge;
    /**
     * 用户注销模式，默认：0
     */
    public int deleteAccountMode = 0;

    /**
     * Read from privacy_version but named agreementVersion, so any rename must keep the
     * annotation.
     */
    @JsonProperty("privacy_version")
    public int agreementVersion;

    /**
     * 邮箱登录模式，默认：1
     */
    public int emailMode = 1;

    public static class Link {
        public String url;
        public int[] position;
        public String icon;
        public String title;
    }

    public static class PackageUpgrade {
        public String message;
        public String url;
    }
}
