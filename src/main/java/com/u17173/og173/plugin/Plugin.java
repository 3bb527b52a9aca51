/*
 * Activity lifecycle callbacks plus an application init hook, all dispatched by PluginManager.
 */
package com.u17173.og173.plugin;

import android.app.Application;

import com.u17173.og173.ActivityLifeCycle;
import com.u17173.og173.config.InitConfig;

public interface Plugin extends ActivityLifeCycle {

    /**
     * Application 初始化。
     */
    void onApplicationInit(Application application, InitConfig config);
}
