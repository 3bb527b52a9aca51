/*
 * Ignores any click that comes within 800 ms of the last accepted one and passes the rest to
 * onWrapperClick; onClick is final, so subclasses cannot skip the check.
 */
package com.u17173.web.view;

import android.view.View;

/**
 * 安全的点击监听，防止快速点击，连续执行回调方法。
 *
 */
public abstract class OnSafeClickListener implements View.OnClickListener {

	private long latestClickTime = 0;

	@Override
	public final void onClick(View v) {
		if ((System.currentTimeMillis() - latestClickTime) <= 800) {
			return;
		}
		latestClickTime = System.currentTimeMillis();
		onWrapperClick(v);
	}

	public abstract void onWrapperClick(View v);
}
