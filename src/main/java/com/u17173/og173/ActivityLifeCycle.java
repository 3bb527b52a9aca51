/*
 * Hooks that mirror an activity's lifecycle, activity-result, permission-result and new-intent
 * callbacks. Each one receives the Activity involved, so a host activity can forward its matching
 * overrides to them.
 */
package com.u17173.og173;

import android.app.Activity;
import android.content.Intent;

public interface ActivityLifeCycle {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Activity activity, Intent intent);

}
