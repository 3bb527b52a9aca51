/* Stand-in for TalkingData's TCAgent (game analytics): records the events and errors it gets. */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TCAgent {
    public static boolean LOG_ON;
    /** Every event, as "id label params", and every error, as "error message". */
    public static final List<String> RECORDED = new CopyOnWriteArrayList<>();
    private static String sAppId;
    private static boolean sReportUncaught;

    public static void init(Context context, String appId, String channel) {
        sAppId = appId;
    }

    public static void setReportUncaughtExceptions(boolean report) {
        sReportUncaught = report;
    }

    public static void onError(Context context, Throwable throwable) {
        RECORDED.add("error " + throwable);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        if (sAppId == null) {
            throw new IllegalStateException("TCAgent.init has not run");
        }
        RECORDED.add(eventId + " " + label + " " + params);
    }
}
