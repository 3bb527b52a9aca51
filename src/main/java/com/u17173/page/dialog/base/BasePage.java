/*
 * Base for pages shown inside a PageManager-hosted dialog. It passes navigation, closing, the
 * loading indicator, page count and cancelability to the PageManager it is built with. The
 * constructor asks the subclass for its presenter. initView finds the page container used by show
 * and hide, then sets up the back and close buttons. initView must run before show or hide, since
 * the container is null until then.
 */
package com.u17173.page.dialog.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.u17173.page.dialog.Page;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.util.ResUtil;

public abstract class BasePage<T extends BasePresenter> implements Page {
    private PageManager mPageManager;
    private T mPresenter;

    private ViewGroup mVgPage;

    public BasePage(PageManager pageManager) {
        mPageManager = pageManager;
        // createPresenter runs inside this constructor, before the subclass's own field
        // initializers, so implementations must not depend on the subclass's instance fields.
        mPresenter = createPresenter();
    }

    public abstract T createPresenter();

    @Override
    public Activity getActivity() {
        return mPageManager.getActivity();
    }

    @Override
    public void close() {
        mPageManager.close();
    }

    @Override
    public void back() {
        // Returns with no result Bundle.
        mPageManager.back(null);
    }

    @Override
    public void back(Bundle result) {
        mPageManager.back(result);
    }

    @Override
    public void start(int pageId) {
        start(pageId, null);
    }

    @Override
    public void start(int pageId, Bundle arguments) {
        mPageManager.start(pageId, arguments);
    }

    @Override
    public void show() {
        mVgPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mVgPage.setVisibility(View.GONE);
    }

    @Override
    public void initArguments(Bundle arguments) {

    }

    @Override
    public void initView(View pageView) {
        // The container is looked up by the resource name "vgPage" through ResUtil; a layout
        // without it leaves show and hide to fail on a null view.
        mVgPage = pageView.findViewById(ResUtil.getId(getActivity(), "vgPage"));

        initNavigation(pageView);
    }

    /**
     * 初始化导航栏
     */
    private void initNavigation(View pageView) {
        initBackButton(pageView);
        initCloseButton(pageView);
    }

    /**
     * 初始化返回键
     */
    private void initBackButton(View pageView) {
        View btnBack = pageView.findViewById(ResUtil.getId(getActivity(), "btnBack"));
        // A layout without a back button is allowed and is skipped.
        if (btnBack != null) {
            // A count of 1 means this is the only page, so there is nothing to go back to. The
            // count is read once here, so the button does not update if pages change later.
            if (getPageSize() == 1) {
                btnBack.setVisibility(View.GONE);
            } else {
                btnBack.setVisibility(View.VISIBLE);
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
            }
        }
    }

    /**
     * 初始化关闭键
     */
    private void initCloseButton(View pageView) {
        View btnClose = pageView.findViewById(ResUtil.getId(getActivity(), "btnClose"));
        if (btnClose != null) {
            // The close button is offered only when the dialog is cancelable; otherwise it is
            // hidden and gets no listener.
            if (!mPageManager.dialogCancelable()) {
                btnClose.setVisibility(View.GONE);
            } else {
                btnClose.setVisibility(View.VISIBLE);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
            }
        }
    }

    @Override
    public void onBackResult(Bundle result) {

    }

    @Override
    public void showLoading(String msg) {
        mPageManager.showLoading(msg);
    }

    @Override
    public void hideLoading() {
        mPageManager.hideLoading();
    }

    @Override
    public int getPageSize() {
        return mPageManager.getPageSize();
    }

    @Override
    public boolean dialogCancelable() {
        return mPageManager.dialogCancelable();
    }

    public ViewGroup getVgPage() {
        return mVgPage;
    }

    public T getPresenter() {
        return mPresenter;
    }
}
