/*
 * Declares the hooks a host supplies around the web view's setup, loading result, game exit and
 * teardown, plus a default that only registers a script bridge.
 */
package com.u17173.web.page;

import android.webkit.WebView;

/**
 * WebView 一些接口
 */
public interface WebViewHandler {
    /**
     * WebView初始化调用一次
     */
    void setup(WebView webView);

    /**
     * WebView 返回关闭游戏时调用
     */
    void backGame();

    /**
     * 游戏加载出错
     */
    void loadError();

    /**
     * 游戏加载完成
     */
    void loadSuccess();

    /**
     * WebView destroy调用一次
     */
    void destroy(WebView webView);

    /**
     * Used when the host gives no handler of its own; every method but setup is empty.
     */
    class DefaultWebViewHandler implements WebViewHandler {
        @Override
        public void setup(WebView webView) {
            // Page scripts reach this bridge under the name communityHandler.
            webView.addJavascriptInterface(new CommunityWebHandler(), "communityHandler");
        }

        @Override
        public void backGame() {

        }

        @Override
        public void loadError() {

        }

        @Override
        public void loadSuccess() {

        }

        @Override
        public void destroy(WebView webView) {

        }
    }
}
