/*
 * Navigation and loading actions a page offers its presenter; the shorter back and start overloads
 * take no bundle.
 */
package com.u17173.page.dialog.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 页面对 Presenter 开放的能力。
 */
public interface BaseView {
    void showLoading(String msg);

    void hideLoading();

    Activity getActivity();

    void close();

    void back();

    void back(Bundle result);

    void start(int pageId);

    void start(int pageId, Bundle arguments);
}
