package com.u17173.page.dialog.base;

/**
 * 页面 Presenter 的标记接口。
 */
public interface BasePresenter {
}
