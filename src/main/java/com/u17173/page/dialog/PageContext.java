/*
 * Mutable per-page record; isInflate tells whether viewStub has already been inflated.
 */
package com.u17173.page.dialog;

import android.view.ViewStub;

/**
 * 一个页面的 ViewStub、是否已经填充以及页面实例。
 */
public class PageContext {
    public ViewStub viewStub;
    public boolean isInflate;
    public Page page;
}
