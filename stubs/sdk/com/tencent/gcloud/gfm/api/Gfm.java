/* Stand-in for Tencent GCloud Gfm (the game's foreground manager): keeps its activity and state. */
package com.tencent.gcloud.gfm.api;

import android.app.Activity;

public class Gfm {
    private static final Gfm INSTANCE = new Gfm();
    private Activity activity;
    private boolean resumed;

    public static Gfm getInstance() {
        return INSTANCE;
    }

    public void initialize(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }
}
