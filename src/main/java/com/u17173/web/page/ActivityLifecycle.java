/*
 * Listener for the web page activity's lifecycle events, activity results and configuration
 * changes. A nested implementation whose methods do nothing stands in when no listener is
 * supplied.
 */
package com.u17173.web.page;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 网页页面的生命周期监听，类名通过 life_cycle 参数传入。
 */
public interface ActivityLifecycle {
    /**
     * The lifecycle callbacks each receive the activity, so the listener can act on it without
     * keeping its own reference.
     */
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Mirrors Activity.onActivityResult, so the listener sees results of activities started from
     * the page.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * 没有传入监听时使用的空实现。
     */
    class DefaultActivityLifecycle implements ActivityLifecycle {
        /**
         * Every method is empty, so the page can call the listener without null checks.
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
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }
    }
}
