/*
 * Slides a bottom navigation view off screen and back by animating its translationY. Scroll events
 * from ScrollWebView drive it: content moving toward the bottom hides the bar, and moving back
 * shows it and starts a 3-second auto-hide. An error state shows the bar and stops the timer from
 * hiding it. Timers run on a lazily built main-looper Handler. Detaching from the window cancels
 * animations, timers and orientation listening, and reattaching turns them back on.
 */
package com.u17173.web.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 用来控制底部自动展示与隐藏，并且监听 ScrollWebView 的滚动。
 *
 */
public class BottomNavScrollView implements ScrollWebView.OnScrollChangedListener {
	private final View mBottomNav;
	private Handler mHandler;
	/**
	 * Offset of the last scroll that was acted on; -1 at start so a first event at offset 0 is not
	 * skipped as a repeat.
	 */
	private int mLatestT = -1;
	private ObjectAnimator mHideAnim;
	private ObjectAnimator mShowAnim;

	private boolean mIsError = false;

	public BottomNavScrollView(View bottomNav) {
		this.mBottomNav = bottomNav;
		startAutoHide();

		mBottomNav.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
					mOrientationEventListener.enable();
				}
				startAutoHide();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				removeOrientationListener();

				clearAnim();
				// Dropping the handler makes getHandler build a fresh one when the view is used
				// again.
				mHandler = null;
			}
		});

		mOrientationEventListener = new OrientationEventListener(mBottomNav.getContext()) {
			@Override
			public void onOrientationChanged(int orientationDegree) {
				if (mBottomNav.getVisibility() == View.VISIBLE) {
					// 方向变化时，需要重新计算隐藏时机
					getHandler().removeCallbacksAndMessages(null);
					startAutoHide();
				}
			}
		};

		// 设备能检测方向时才开启监听
		boolean canDetectOrientation = mOrientationEventListener.canDetectOrientation();
		if (canDetectOrientation) {
			mOrientationEventListener.enable();
		} else {
			mOrientationEventListener.disable();
		}
	}

	private OrientationEventListener mOrientationEventListener;

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (!checkInitStatus()) {
			return;
		}

		if (mLatestT == t) {
			return;
		}
		int dt = t - oldt;
		ViewConfiguration configuration = ViewConfiguration.get(mBottomNav
				.getContext());
		int touchSlop = configuration.getScaledTouchSlop();
		// Moves smaller than the touch slop are ignored; with a slop of 16 px, a 10 px scroll
		// neither hides nor shows the bar.
		if (Math.abs(dt) < touchSlop) {
			return;
		}

		// Positive dt means the page moved toward its bottom, so the bar hides; any other move
		// shows it and arms a new auto-hide.
		if (dt > 0) {
			startHideAnim();
		} else {
			startShowAnim();
			startAutoHide();
		}
		// Updated only when the bar reacted, so skipped small moves never count as the latest
		// offset.
		mLatestT = t;
	}

	public void notifyPageErrorStatus(boolean isError) {
		this.mIsError = isError;
		if (isError) {
			startShowAnim();
		} else {
			startAutoHide();
		}
	}

	private boolean checkInitStatus() {
		if (mBottomNav == null) {
			return false;
		}

		if (mBottomNav.getVisibility() != View.VISIBLE) {
			return false;
		}

		// An unmeasured view has height 0, so events are ignored until layout gives it a size.
		return mBottomNav.getMeasuredHeight() > 0;
	}

	private void startHideAnim() {
		clearAnim();
		// Starts from the current offset so an interrupted show continues smoothly; an end value
		// of the full height moves the bar down by exactly its own height.
		ObjectAnimator hideAnim = ObjectAnimator.ofFloat(mBottomNav, "translationY", mBottomNav.getTranslationY(), mBottomNav.getHeight());
		hideAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				mShowAnim = null;
			}
		});
		hideAnim.start();
		mHideAnim = hideAnim;
	}

	private void startShowAnim() {
		clearAnim();
		ObjectAnimator showAnim = ObjectAnimator.ofFloat(mBottomNav, "translationY", mBottomNav.getTranslationY(), 0);
		showAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				mShowAnim = null;
			}
		});
		showAnim.start();
		mShowAnim = showAnim;
	}

	/**
	 * Each call posts another delayed hide, and only clearAnim removes the earlier ones; if the
	 * error flag is set when one fires, it does nothing.
	 */
	private void startAutoHide() {
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mIsError) {
					return;
				}
				startHideAnim();
			}
		}, 3000);
	}

	private Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		return mHandler;
	}

	private void clearAnim() {
		if (mHideAnim != null) {
			mHideAnim.removeAllListeners();
			mHideAnim.cancel();
			mHideAnim = null;
		}
		if (mShowAnim != null) {
			mShowAnim.removeAllListeners();
			mShowAnim.cancel();
			mShowAnim = null;
		}
		mBottomNav.removeCallbacks(null);

		if (mHandler != null) {
			mHandler.removeCallbacks(null);
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	private void removeOrientationListener() {
		if (mOrientationEventListener != null) {
			mOrientationEventListener.disable();
		}
	}

}
