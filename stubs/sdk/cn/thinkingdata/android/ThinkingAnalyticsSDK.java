/*
 * Stand-in for the ThinkingData analytics SDK. One instance per app id; it keeps the distinct id
 * and account id and records each tracked event and user property set with them.
 */
package cn.thinkingdata.android;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new ConcurrentHashMap<>();

    /** Each track as "event account properties", each user_set as "user_set account properties". */
    public final List<String> recorded = new CopyOnWriteArrayList<>();
    private final String serverUrl;
    private String distinctId;
    private String accountId;

    private ThinkingAnalyticsSDK(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        return INSTANCES.computeIfAbsent(appId, id -> new ThinkingAnalyticsSDK(serverUrl));
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void logout() {
        this.accountId = null;
    }

    public void track(String eventName, JSONObject properties) {
        recorded.add(eventName + " " + (accountId != null ? accountId : distinctId) + " " + properties);
    }

    public void user_set(JSONObject properties) {
        recorded.add("user_set " + (accountId != null ? accountId : distinctId) + " " + properties);
    }
}
