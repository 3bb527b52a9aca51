/*
 * When the splash ends, opens MainActivity with no transition animation, finishes itself so it
 * leaves the back stack, and logs the event.
 */
package com.zenlanor.pz;

import android.content.Intent;
import android.util.Log;

import com.u17173.gamehub.splash.GameHubSplashActivity;

public class SplashActivity extends GameHubSplashActivity {
    @Override
    public void stopSplash() {
        startActivity(new Intent(this, MainActivity.class));
        this.overridePendingTransition(0, 0);
        this.finish();
        Log.d(GameActivity.TAG, "stopSplash");
    }
}
