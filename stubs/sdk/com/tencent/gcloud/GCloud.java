/*
 * Stand-in for Tencent GCloud (the game cloud runtime). It keeps whether it runs and for which
 * activity; a second activity is refused, as GCloud refuses a duplicate game activity.
 */
package com.tencent.gcloud;

import android.app.Activity;
import android.content.Intent;

public class GCloud {
    public static final GCloud Instance = new GCloud();

    private Activity activity;
    private boolean resumed;

    public boolean initialize(Activity activity) {
        if (this.activity != null && this.activity != activity && !this.activity.isDestroyed()) {
            return false;
        }
        this.activity = activity;
        return true;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        activity = null;
    }

    public void onNewIntent(Intent intent) {
    }
}
