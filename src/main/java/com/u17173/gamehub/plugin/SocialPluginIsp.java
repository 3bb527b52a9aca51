/*
 * Abstract base for sharing plugins that gives every lifecycle and SDK callback an empty body, so
 * a subclass only has to supply the SocialPlugin share methods and override the callbacks it
 * needs. PluginManager's getSocialPlugin finds such a plugin by its SocialPlugin type.
 */
package com.u17173.gamehub.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.model.ServerConfig;

/**
 * {@link SocialPlugin} 抽象接口实现。
 */
public abstract class SocialPluginIsp extends PluginIsp implements SocialPlugin {

    /**
     * Results returned to the activity are ignored unless a subclass overrides this.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onApplicationInit(Application application, InitConfig config) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onLocaleInitComplete(Application application, InitConfig config) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    /**
     * New server configuration is ignored by default; override to react to it.
     */
    @Override
    public void onSyncServerConfig(ServerConfig config) {

    }

    /**
     * The verified uid is dropped here; subclasses that need it must override this.
     */
    @Override
    public void onTokenVerifySuccess(String uid) {

    }

}
