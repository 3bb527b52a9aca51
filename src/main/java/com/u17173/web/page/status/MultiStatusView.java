/*
 * Drives one status overlay with two panels: an orientation warning with a text message, and a
 * load-error panel with a reload button. The mIsError flag is set by error() and cleared by
 * success() or a reload click. While it is set, the orientation methods and hide() do nothing, so
 * the error page stays up until a reload. The orientation stored by setConfigOrientation is read
 * only on a reload click, to show the warning that matches the device's current rotation.
 */
package com.u17173.web.page.status;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.u17173.web.config.Orientation;
import com.u17173.web.util.ResUtil;

/**
 * Description: 根据不同状态显示状态页
 */
public class MultiStatusView {
    private final TextView mTvStatus;
    private final View mViewStatus;
    private final View mViewError;
    private final View mViewOrientation;
    /**
     * True from error() until success() or a reload click; while true, notAllowPortrait,
     * notAllowLandscape and hide return without changing any visibility.
     */
    private boolean mIsError;
    /**
     * Null until setConfigOrientation is called; with null, neither check in the reload handler
     * matches, so no warning appears after a reload.
     */
    private Orientation mConfigOrientation;
    /**
     * Finds the three child views by resource name inside the given root; a view whose id is
     * missing from the layout comes back null, which the show methods test for before use.
     */
    public MultiStatusView(View view) {
        mViewStatus = view;
        mTvStatus = view.findViewById(ResUtil.getId(view.getContext(),"tvStatus"));
        mViewOrientation = view.findViewById(ResUtil.getId(view.getContext(),"linOrientation"));
        mViewError = view.findViewById(ResUtil.getId(view.getContext(),"linError"));
    }

    /**
     * 游戏配置横屏展示, 当前设备旋转到竖屏, 展示该状态
     */
    public void notAllowPortrait() {
        if (mTvStatus == null) {
            return;
        }
        // An active error page wins over the orientation warning, so the text and panels stay as
        // error() left them.
        if (mIsError) {
            return;
        }
        mTvStatus.setText(ResUtil.getString(mTvStatus.getContext(), "easy_web_not_allow_portrait"));
        mViewStatus.setVisibility(View.VISIBLE);
        // The error panel is hidden and the orientation panel shown together, so this call never
        // leaves both panels visible.
        mViewError.setVisibility(View.GONE);
        mViewOrientation.setVisibility(View.VISIBLE);
    }

    /**
     * 游戏配置竖屏展示, 当前设备旋转到横屏, 展示该状态
     */
    public void notAllowLandscape() {
        if (mTvStatus == null) {
            return;
        }
        if (mIsError) {
            return;
        }
        mTvStatus.setText(ResUtil.getString(mTvStatus.getContext(), "easy_web_not_allow_landscape"));
        mViewStatus.setVisibility(View.VISIBLE);
        mViewError.setVisibility(View.GONE);
        mViewOrientation.setVisibility(View.VISIBLE);
    }

    /**
     * 当前页加载失败, 展示该状态
     * @param reloadListener 重新加载时的回调
     */
    public void error(final View.OnClickListener reloadListener) {
        if (mViewStatus == null) {
            return;
        }
        // Set before the panels are shown, so later orientation or hide calls leave the error on
        // screen.
        mIsError = true;
        mViewStatus.setVisibility(View.VISIBLE);
        mViewError.setVisibility(View.VISIBLE);
        mViewOrientation.setVisibility(View.GONE);
        // With no listener, setOnClickListener is never called, so the button keeps any handler it
        // already had.
        if (reloadListener == null) {
            return;
        }
        mViewError.findViewById(ResUtil.getId(mViewError.getContext(),"btnReload"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View btnReload) {
                        // Cleared first so that the hide() and orientation calls below are no
                        // longer blocked by the error.
                        mIsError = false;
                        reloadListener.onClick(btnReload);
                        // Example: the config is LANDSCAPE and the device is held upright, so
                        // hide() removes the overlay and notAllowPortrait() then brings it back
                        // with the portrait warning.
                        boolean isOrientationPortrait = btnReload.getContext().getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_PORTRAIT;
                        hide();
                        if (isOrientationPortrait && mConfigOrientation == Orientation.LANDSCAPE) {
                            notAllowPortrait();
                        }
                        if (!isOrientationPortrait && mConfigOrientation == Orientation.PORTRAIT) {
                            notAllowLandscape();
                        }
                    }
                });
    }

    /**
     * 加载成功
     */
    public void success() {
        // Only clears the flag and leaves the overlay visible; a caller that wants it gone must
        // call hide() afterwards.
        mIsError = false;
    }

    /**
     * 隐藏状态页
     */
    public void hide() {
        if (mViewStatus == null) {
            return;
        }
        if (mIsError) {
            return;
        }
        mViewStatus.setVisibility(View.GONE);
    }

    public void setConfigOrientation(Orientation configOrientation) {
        mConfigOrientation = configOrientation;
    }
}
