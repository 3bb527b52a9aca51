/*
 * Base class for Plugin in which every callback listed has an empty body, so a subclass overrides
 * only the hooks it needs. It is abstract although nothing is left to implement, so it cannot be
 * instantiated directly, and overrides need not call super.
 */
package com.u17173.gamehub.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.model.ServerConfig;

/**
 * Plugin 的空实现，子类只覆盖需要的回调。
 */
public abstract class PluginIsp implements Plugin {
    /**
     * App-level hooks for init, locale completion, server config sync and token verification; they
     * get no Activity.
     */
    @Override
    public void onApplicationInit(Application app, InitConfig config) {
    }

    @Override
    public void onLocaleInitComplete(Application app, InitConfig config) {
    }

    @Override
    public void onSyncServerConfig(ServerConfig config) {
    }

    @Override
    public void onTokenVerifySuccess(String uid) {
    }

    /**
     * The remaining hooks each take an Activity and match the Activity lifecycle, intent,
     * permission, result and configuration callbacks by name and signature.
     */
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * The body is empty, so a subclass that requests permissions must override this to see the
     * grant results.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
