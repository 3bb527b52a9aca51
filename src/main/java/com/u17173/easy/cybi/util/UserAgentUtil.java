/*
 * Returns the default WebView user agent string for the given context.
 */
package com.u17173.easy.cybi.util;

import android.content.Context;
import android.webkit.WebSettings;

public class UserAgentUtil {

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
