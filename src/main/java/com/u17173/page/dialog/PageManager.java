/*
 * Contract for the container that owns the page stack; pages use it to navigate, show loading and
 * close.
 */
package com.u17173.page.dialog;

import android.app.Activity;
import android.os.Bundle;

/**
 * 管理页面栈：启动、返回、关闭和加载框。
 */
public interface PageManager {
    Activity getActivity();

    void close();

    void back(Bundle result);

    void start(int pageId, Bundle arguments);

    void showLoading(String msg);

    void hideLoading();

    int getPageSize();

    boolean dialogCancelable();
}
