/*
 * Shared slot for the current WebPageHolder that CommunityWebHandler reads. initWebPageHolder
 * replaces any earlier holder, and until it is first called getWebPageHolder returns null.
 */
package com.u17173.web.page;

import com.u17173.web.page.web.WebPageHolder;

public class ConfigDelegate {

    private static ConfigDelegate sInstance;
    private WebPageHolder mWebPageHolder;

    public static ConfigDelegate getInstance() {
        if (sInstance == null) {
            synchronized (ConfigDelegate.class) {
                if (sInstance == null) sInstance = new ConfigDelegate();
            }
        }
        return sInstance;
    }

    private ConfigDelegate() {

    }

    public void initWebPageHolder(WebPageHolder holder) {
        mWebPageHolder = holder;
    }

    public WebPageHolder getWebPageHolder() {
        return mWebPageHolder;
    }

}
