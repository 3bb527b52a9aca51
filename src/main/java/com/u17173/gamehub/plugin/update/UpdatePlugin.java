/*
 * Checks for an app update when the server config is synced and, if one is offered, opens
 * UpdateDelegateActivity to show it. onSyncServerConfig waits until an activity is alive and then
 * asks GameHub for the upgrade info. It starts the delegate activity with that info as an intent
 * extra. Every other lifecycle hook and both constructors do nothing, and the params string is
 * ignored.
 */
package com.u17173.gamehub.plugin.update;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.model.ServerConfig;
import com.u17173.gamehub.event.EasyEvent;
import com.u17173.gamehub.model.UpgradeInfo;
import com.u17173.gamehub.notifier.UpgradeInfoNotifier;
import com.u17173.gamehub.plugin.Plugin;

/**
 * 更新插件。
 */
public class UpdatePlugin implements Plugin {

    public UpdatePlugin() {
    }

    public UpdatePlugin(String params) {
    }

    @Override
    public void onApplicationInit(Application application, InitConfig info) {
    }

    @Override
    public void onLocaleInitComplete(Application application, InitConfig info) {
    }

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
    public void onSyncServerConfig(final ServerConfig config) {
        // 没有存活的 Activity 时延迟重试
        if (EasyActivity.getInstance().getAliveActivity() == null) {
            // Re-posts itself every 100 ms on the main thread for as long as no activity is alive,
            // with no retry limit, so the upgrade request is made only once an activity exists.
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    onSyncServerConfig(config);
                }
            }, 100);
            return;
        }

        GameHub.getInstance().getUpgradeInfo(new UpgradeInfoNotifier() {
            @Override
            public void onComplete(UpgradeInfo info) {
                // A null info means there is no update to show, so nothing is tracked or started.
                if (info == null) {
                    return;
                }

                // Looked up again because the activity found before the request may be gone by the
                // time the answer arrives.
                Activity activity = EasyActivity.getInstance().getAliveActivity();

                if (activity == null) {
                    return;
                }

                EasyEvent.onEvent("upgrade_show");

                Intent intent = new Intent(activity, UpdateDelegateActivity.class);
                // The info is put as a Serializable extra, matching the getSerializableExtra read
                // in UpdateDelegateActivity.
                intent.putExtra(UpdateDelegateActivity.UPGRADE_INFO, info);
                activity.startActivity(intent);
            }
        });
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
    public void onTokenVerifySuccess(String uid) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
