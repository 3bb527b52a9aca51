/*
 * Plain data holder for startup settings: app credentials, a server id that defaults to "default",
 * class names with param strings for plugins and event-track platforms, environment, debug flag,
 * languages and a pack timestamp.
 */
package com.u17173.gamehub.config;

import java.util.List;

public class InitConfig {

    public static class Plugin {
        public String className;
        public String param;
    }

    public static class EventTrackPlatform {
        public String className;
        public String param;
    }

    public String appId;

    public String appSecret;

    public String cmbi;

    public String gatewayAppSecret;

    public String serverId = "default";

    public String gopId;

    public String gopClassName;

    public List<Plugin> plugins;

    public List<EventTrackPlatform> etps;

    /**
     * Deprecated field that still defaults to 2.
     */
    @Deprecated
    public int permissionRequestMode = 2;

    public int env;

    public boolean debug;

    public String defaultLanguage;

    public List<String> supportLanguages;

    public long packTimestamp;

}
