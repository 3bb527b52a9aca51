/*
 * Holds the plugins listed in the init configuration and passes each lifecycle and initialization
 * callback to them in configuration order. init must be called first: until then getInstance
 * returns null, and calling init again replaces the instance and its plugin list. Plugins that
 * fail to instantiate are left out. getCustomerServicePlugin returns the first instance that
 * implements that interface, or null.
 */
package com.u17173.og173.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.u17173.og173.config.InitConfig;
import com.u17173.og173.exception.InstanceException;
import com.u17173.og173.util.InstanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PluginManager implements Plugin {

    private static PluginManager sPluginManage;

    /**
     * Filled only in the constructor; it stays empty when the configuration lists no plugins, and
     * then every dispatch does nothing.
     */
    private final List<Plugin> mPlugins = new ArrayList<>();

    private PluginManager(List<InitConfig.ClassLoader> pluginClasses) {
        if (pluginClasses == null || pluginClasses.isEmpty()) {
            return;
        }

        instancePlugins(pluginClasses);
    }

    public static PluginManager getInstance() {
        return sPluginManage;
    }

    public static void init(InitConfig config) {
        sPluginManage = new PluginManager(config.plugins);
    }

    private void instancePlugins(List<InitConfig.ClassLoader> pluginClasses) {
        for (InitConfig.ClassLoader pluginClass : pluginClasses) {
            try {
                // Each entry is created from its class name and param string. Only
                // InstanceException is caught, so a failing entry is printed and skipped while
                // later entries still load.
                Plugin plugin = (Plugin) InstanceUtil.newInstance(pluginClass.className, pluginClass.param);
                mPlugins.add(plugin);
            } catch (InstanceException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the earliest match in list order, so any later customer service plugin is never
     * returned.
     */
    public CustomerServicePlugin getCustomerServicePlugin() {
        for (Plugin plugin : mPlugins) {
            if (plugin instanceof CustomerServicePlugin) {
                return (CustomerServicePlugin) plugin;
            }
        }

        return null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every callback below forwards its arguments unchanged to each plugin in list order.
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
    public void onCreate(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onPause(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        for (Plugin plugin : mPlugins) {
            plugin.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onDestroy(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onStop(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (Plugin plugin : mPlugins) {
            plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
