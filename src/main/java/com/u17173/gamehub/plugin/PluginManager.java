/*
 * Loads the plugins listed in InitConfig by class name and acts as a single Plugin that forwards
 * every lifecycle and SDK callback to each loaded plugin in configuration order. Typed getters
 * return the first loaded plugin that implements a given interface, or null if none does. init
 * must run before getInstance, which returns null until then; calling init again builds a new
 * manager with freshly created plugins and drops the old ones. An entry that fails to instantiate
 * is skipped, so the list can be shorter than the configuration.
 */
package com.u17173.gamehub.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.model.ServerConfig;
import com.u17173.og173.exception.InstanceException;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.util.InstanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PluginManager implements Plugin {

    /**
     * 实例
     */
    private static PluginManager sPluginManage;

    /**
     * 扩展列表
     */
    private List<Plugin> mPlugins = new ArrayList<>();

    private PluginManager(List<InitConfig.Plugin> pluginConfigs) {
        // A null or empty list leaves mPlugins empty, so every forwarded callback does nothing and
        // every getter returns null.
        if (pluginConfigs != null && !pluginConfigs.isEmpty()) {
            instancePlugins(pluginConfigs);
        }
    }
    
    public static PluginManager getInstance() {
        return sPluginManage;
    }

    public static void init(InitConfig config) {
        // The config must be non-null because its plugins field is read directly.
        sPluginManage = new PluginManager(config.plugins);
    }

    private void instancePlugins(List<InitConfig.Plugin> configs) {
        for (InitConfig.Plugin config : configs) {
            try {
                // Only InstanceException is caught here; a class that builds but does not
                // implement Plugin makes this cast throw ClassCastException out of init.
                Plugin plugin = (Plugin) InstanceUtil.newInstance(config.className, config.param);
                mPlugins.add(plugin);
            } catch (InstanceException e) {
                // The failed entry is only printed and skipped; the entries after it are still
                // loaded.
                e.printStackTrace();
            }
        }
    }

    /**
     * @deprecated use {@link #getCustomerServicePlugin()} instead
     */
    @Deprecated
    public CustomerServicePlugin getCoustomerServicePlugin() {
        // Delegates to getCustomerServicePlugin and returns the same result.
        return getCustomerServicePlugin();
    }

    /**
     * 返回客服插件。
     */
    public CustomerServicePlugin getCustomerServicePlugin() {
        // Returns the first match in list order; with plugins [A, CS1, CS2] it returns CS1. Both
        // the hit and the miss are logged through GameHubLogger, and a miss returns null.
        for (Plugin plugin : mPlugins) {
            if (plugin instanceof CustomerServicePlugin) {
                GameHubLogger.getInstance().d("PluginManager", "find customer service plugin");
                return (CustomerServicePlugin) plugin;
            }
        }
        GameHubLogger.getInstance().d("PluginManager", "not found customer service");
        return null;
    }

    /**
     * 返回推送插件。
     */
    public PushPlugin getPushPlugin() {
        // Same first-match rule without logging; null means no loaded plugin implements
        // PushPlugin.
        for (Plugin plugin : mPlugins) {
            if (plugin instanceof PushPlugin) {
                return (PushPlugin) plugin;
            }
        }
        return null;
    }

    /**
     * First loaded plugin implementing ReviewPlugin, or null.
     */
    public ReviewPlugin getReviewPlugin() {
        for (Plugin plugin : mPlugins) {
            if (plugin instanceof ReviewPlugin) {
                return (ReviewPlugin) plugin;
            }
        }
        return null;
    }

    /**
     * First loaded plugin implementing SocialPlugin, or null.
     */
    public SocialPlugin getSocialPlugin() {
        for (Plugin plugin : mPlugins) {
            if (plugin instanceof SocialPlugin) {
                return (SocialPlugin) plugin;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Like every forwarding method below, passes its arguments unchanged to each plugin in
        // list order; an exception thrown by one plugin ends the loop, so the plugins after it
        // miss the callback.
        for (Plugin plugin : mPlugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onApplicationInit(Application application, InitConfig config) {
        for (Plugin plugin : mPlugins) {
            plugin.onApplicationInit(application, config);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (Plugin plugin : mPlugins) {
            plugin.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onCreate(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onDestroy(activity);
        }
    }

    @Override
    public void onLocaleInitComplete(Application application, InitConfig config) {
        for (Plugin plugin : mPlugins) {
            plugin.onLocaleInitComplete(application, config);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        for (Plugin plugin : mPlugins) {
            plugin.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onPause(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (Plugin plugin : mPlugins) {
            plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onResume(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onStop(activity);
        }
    }

    @Override
    public void onSyncServerConfig(ServerConfig config) {
        // Passes the same ServerConfig object to every plugin when the SDK gets a new server
        // configuration.
        for (Plugin plugin : mPlugins) {
            plugin.onSyncServerConfig(config);
        }
    }

    @Override
    public void onTokenVerifySuccess(String uid) {
        // Each plugin receives the verified uid in list order.
        for (Plugin plugin : mPlugins) {
            plugin.onTokenVerifySuccess(uid);
        }
    }
}
