/*
 * Callback contract that mirrors Android Activity lifecycle events. Every method takes the
 * Activity the event concerns, so one implementation can serve several activities. The extra hooks
 * pass on the intent, permission, activity-result and configuration data that Android delivers to
 * the activity.
 */
package com.u17173.gamehub;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface ActivityLifecycle {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

}
