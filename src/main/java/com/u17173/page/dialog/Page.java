/*
 * Contract for one page on a PageManager stack: showing and hiding, setup from arguments and the
 * inflated view, a result from the page it returns to, stack size and cancelability.
 */
package com.u17173.page.dialog;

import android.os.Bundle;
import android.view.View;

import com.u17173.page.dialog.base.BaseView;

/**
 * PageManager 中的一个页面。
 */
public interface Page extends BaseView {
    void show();

    void hide();

    void initArguments(Bundle arguments);

    void initView(View pageView);

    void onBackResult(Bundle result);

    int getPageSize();

    boolean dialogCancelable();
}
