/*
 * Reads a web page's launch Intent extras: URL, prefix, cover-toolbar flag, config, SDK version,
 * and the class names of a WebViewHandler and an ActivityLifecycle to create. Every reader accepts
 * a null Intent. The config, handler and lifecycle readers fall back to defaults instead of
 * returning null.
 */
package com.u17173.web.page;

import android.content.Intent;
import android.text.TextUtils;

import com.u17173.web.InitConfig;
import com.u17173.web.config.DefaultConfigFactory;

import java.io.Serializable;

public class WebIntentDataFetcher {

    public static String url(Intent intent) {
        if (intent == null) return null;
        return intent.getStringExtra("url");
    }

    public static String prefix(Intent intent) {
        if (intent == null) return null;
        return intent.getStringExtra("prefix");
    }

    public static boolean isDisableCoverToolbar(Intent intent) {
        if (intent == null) return false;
        return intent.getBooleanExtra("disable_cover_toolbar", false);
    }

    public static InitConfig initConfig(Intent intent) {
        InitConfig initConfig = null;

        if (intent != null) {
            final Serializable serializable = intent.getSerializableExtra("config");
            if (serializable != null) {
                // A config extra of any other Serializable type throws ClassCastException here.
                initConfig = (InitConfig) serializable;
            }
        }

        // 创建默认的InitConfig
        if (initConfig == null) {
            // Falls back to DefaultConfigFactory, so the toolbar is hidden when no config is
            // passed.
            initConfig = DefaultConfigFactory.createDefaultConfig();
        }

        return initConfig;
    }

    public static WebViewHandler createWebViewHandler(Intent intent) {
        WebViewHandler handler = null;

        if (intent != null) {
            try {
                String handlerClassPath = intent.getStringExtra("web_handler");
                // Loads the named class without running its static initializers; it must be a
                // WebViewHandler subclass with an accessible no-argument constructor. A missing
                // name, an unknown class or a failed construction all end in the catch, and the
                // default handler is used.
                handler = Class.forName(handlerClassPath, false, WebIntentDataFetcher.class.getClassLoader())
                        .asSubclass(WebViewHandler.class).newInstance();
            } catch (Exception e) {
                // 加载失败时使用默认的处理器
            }
        }

        if (handler == null) {
            handler = new WebViewHandler.DefaultWebViewHandler();
        }

        return handler;
    }

    public static ActivityLifecycle createLifecycleObserver(Intent intent) {
        ActivityLifecycle lifecycleObserver = null;

        if (intent != null) {
            try {
                String handlerClassPath = intent.getStringExtra("life_cycle");
                // Unlike the handler reader, an absent or empty name skips loading; other failures
                // are printed and the default observer is used.
                if (!TextUtils.isEmpty(handlerClassPath)) {
                    lifecycleObserver = Class.forName(handlerClassPath, false, WebIntentDataFetcher.class.getClassLoader())
                            .asSubclass(ActivityLifecycle.class).newInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (lifecycleObserver == null) {
            lifecycleObserver = new ActivityLifecycle.DefaultActivityLifecycle();
        }

        return lifecycleObserver;
    }

    public static String sdkVersion(Intent intent) {
        if (intent == null) return "";
        String sdkVer = intent.getStringExtra("sdk_version");
        // Never returns null: an absent value becomes an empty string.
        return sdkVer == null ? "" : sdkVer;
    }

}
