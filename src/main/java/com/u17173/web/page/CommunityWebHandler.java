/*
 * Exposes methods to page JavaScript through @JavascriptInterface. Each method reads the
 * WebPageHolder currently stored in ConfigDelegate, so that holder must be registered before the
 * page calls in. The page can read one init extra or all of them, fetch the game role as JSON and
 * close the hosting activity.
 */
package com.u17173.web.page;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.u17173.web.config.Role;
import com.u17173.web.page.web.WebPageHolder;
import com.u17173.web.util.json.JsonUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web侧调用Native的方法
 */
public class CommunityWebHandler {

    /**
     * 获取初始化的Extra
     */
    @JavascriptInterface
    public String getExtra(String extraKey) {
        Map<String, String> extras = ConfigDelegate.getInstance().getWebPageHolder().getInitConfig().getExtras();

        // A missing map and a missing key both yield an empty string, so the page never receives
        // null.
        if (extras == null) {
            return "";
        }

        String extraValue = extras.get(extraKey);
        // 统一返回空字符串
        if (extraValue == null) extraValue = "";
        return extraValue;
    }

    /**
     * 获取所有Extra
     */
    @JavascriptInterface
    public String getAllExtra() {
        Map<String, String> extras = ConfigDelegate.getInstance().getWebPageHolder().getInitConfig().getExtras();

        // With no extras map the result is an empty string rather than {}, while an empty map
        // still yields {}.
        if (extras == null) return "";

        Set<String> allKeyIt = extras.keySet();
        Iterator<String> keysIt = allKeyIt.iterator();
        JSONObject args = new JSONObject();

        while (keysIt.hasNext()) {
            String key = keysIt.next();
            try {
                args.put(key, extras.get(key));
            } catch (JSONException e) {
                // An entry that JSONObject rejects is logged and left out, and the rest are still
                // returned.
                e.printStackTrace();
            }
        }

        return args.toString();
    }

    /**
     * 获取游戏角色
     */
    @JavascriptInterface
    public String getRole() {
        WebPageHolder holder = ConfigDelegate.getInstance().getWebPageHolder();
        Role role = holder.getInitConfig().getRole();
        if (role != null) {
            return JsonUtil.toJsonStr(role);
        }
        return "";
    }

    /**
     * 返回游戏
     */
    @JavascriptInterface
    public void backGame() {
        Activity activity = ConfigDelegate.getInstance().getWebPageHolder().getActivity();

        // Skips finishing when there is no activity or it is already closing.
        if (activity == null || activity.isFinishing()) return;

        activity.finish();
    }
}
