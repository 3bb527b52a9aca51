/*
 * Stand-in for the AppsFlyer SDK (attribution). It keeps the device's AppsFlyer id in the app's
 * preferences, records the events it is given, and on start reports the install as organic to the
 * conversion listener, first launch or not as the preferences say.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** Every event logged, as "name params". */
    public final List<String> loggedEvents = new CopyOnWriteArrayList<>();
    private final Map<String, Object> additionalData = new HashMap<>();
    private String customerUserId;
    private String devKey;
    private AppsFlyerConversionListener listener;
    private boolean debug;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setAdditionalData(Map<String, Object> data) {
        additionalData.putAll(data);
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        devKey = key;
        listener = conversionListener;
        return this;
    }

    public void setDebugLog(boolean debug) {
        this.debug = debug;
    }

    public void start(Context context) {
        SharedPreferences prefs = prefs(context);
        boolean first = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        if (listener == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", first);
        data.put("customer_user_id", customerUserId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(data));
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        if (debug) Log.d("AppsFlyer", "logEvent " + eventName + " " + values + " key=" + devKey);
        // Nothing is sent anywhere: the text only stays in loggedEvents, where AppsFlyer's SDK
        // uploads each event to its servers.
        loggedEvents.add(eventName + " " + values);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getMostSignificantBits();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("standin-appsflyer", Context.MODE_PRIVATE);
    }
}
