/*
 * Plugin that can open a customer service screen; PluginManager returns the first one it holds.
 */
package com.u17173.og173.plugin;

import android.app.Activity;

import com.u17173.og173.model.Role;

import java.util.HashMap;

public interface CustomerServicePlugin extends Plugin {

    /**
     * <p>显示客服界面。</p>
     * <p>没有角色信息，可传空。</p>
     */
    void startCustomerService(Activity activity, Role role, int vipLevel, HashMap<String, String> customData);
}
