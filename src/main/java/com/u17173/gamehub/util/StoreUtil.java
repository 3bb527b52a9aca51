/*
 * Opens a store page or URL from the application context.
 */
package com.u17173.gamehub.util;

import android.content.Intent;
import android.net.Uri;

import com.u17173.easy.common.EasyApp;

/**
 * 应用商店
 */
public class StoreUtil {

    /**
     * 打开商店页面，如 market://details?id=… 或商店网址。
     */
    public static void openStore(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required to start an activity from a non-Activity context; if no app handles
        // the URL, startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EasyApp.getInstance().getApp().startActivity(intent);
    }
}
