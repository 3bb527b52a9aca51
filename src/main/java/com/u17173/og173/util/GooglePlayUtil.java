package com.u17173.og173.util;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Google Play 相关工具类.
 */
public class GooglePlayUtil {

    /**
     * 判断 Google Play service 是否可用.
     *
     * @return true 表示可用；false 不可用.
     * @see ConnectionResult#SUCCESS
     */
    public static boolean isServiceAvailable(Activity activity) {
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int isAvailable = googleApi.isGooglePlayServicesAvailable(activity);
        // Any result other than SUCCESS counts as unavailable, including when Play services is
        // present but needs an update.
        return isAvailable == ConnectionResult.SUCCESS;
    }
}
