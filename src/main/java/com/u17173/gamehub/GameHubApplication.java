/*
 * Application subclass that hands itself to the GameHub singleton for initialisation once the
 * parent's onCreate has run.
 */
package com.u17173.gamehub;

import com.ano.gshell.AnoApplication;

public class GameHubApplication extends AnoApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        GameHub.getInstance().onApplicationInit(this);
    }
}
