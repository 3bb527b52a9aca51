/*
 * Supplies the activity, WebView and helper objects that MicroWebViewImpl and PictureSaveHandler
 * read, plus the callbacks they call as pages load.
 */
package com.u17173.web.page.web;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.u17173.web.InitConfig;
import com.u17173.web.page.WebViewHandler;
import com.u17173.web.page.status.MultiStatusView;
import com.u17173.web.view.BottomNavScrollView;

public interface WebPageHolder {

    Activity getActivity();

    WebView getWebView();

    WebViewHandler getWebViewHandler();

    /**
     * MicroWebViewImpl checks this for null and then uses WebView's default chooser.
     */
    FileChooserHandler getFileChooserHandler();

    /**
     * MicroWebViewImpl checks this for null and then skips the page-error notice.
     */
    BottomNavScrollView getBottomNavScrollView();

    FrameLayout getVideoContainerView();

    MultiStatusView getMultiStatusView();

    InitConfig getInitConfig();

    String getSDKVersion();

    /**
     * Called after each error-free page finish, once the status view's error flag is cleared.
     */
    void checkOrientation();

    void hideLoading();

    /**
     * URL 栈历史信息变更
     *
     * @param canGoBack
     * @param canGoAhead
     */
    void backForwardStatusChanged(boolean canGoBack, boolean canGoAhead);

}
