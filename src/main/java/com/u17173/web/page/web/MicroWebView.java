/*
 * Navigation and lifecycle actions a host page calls on its embedded web view.
 */
package com.u17173.web.page.web;

public interface MicroWebView {

    void loadUrl(String url);

    void back();

    void ahead();

    void refresh();

    void backGame();

    void destroy();

}
