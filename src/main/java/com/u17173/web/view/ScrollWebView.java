/*
 * Extends WebView so that registered listeners receive its scroll changes. A touch down records
 * the scroll offset and the touch point. On up or cancel, the gesture counts as a tap if it stayed
 * within the touch slop on both axes. After a tap, real scroll changes are not forwarded until a
 * gesture ends that is not a tap. A swipe that leaves the scroll offset unchanged sends listeners
 * one made-up scroll event whose sign follows the swipe direction.
 */
package com.u17173.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 扩展后，可以监听 WebView 的滑动。
 *
 */
public class ScrollWebView extends WebView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private List<OnScrollChangedListener> mListeners;

	/**
	 * True after the last finished gesture stayed within the slop; while true, onScrollChanged
	 * forwards nothing.
	 */
	private boolean mIsClick = false;
	private float mDownScrollY;
	private float mTouchX;
	private float mTouchY;

	public ScrollWebView(Context context) {
		super(context);
	}

	public ScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListeners != null) {
			if (!mIsClick) {
				for (OnScrollChangedListener listener : mListeners) {
					listener.onScrollChanged(l, t, oldl, oldt);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					//按下时，记录一下当前的 scrollY
					mDownScrollY = this.getScrollY();
					mTouchX = event.getX();
					mTouchY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					ViewConfiguration configuration = ViewConfiguration.get(getContext());
					int touchSlop = configuration.getScaledTouchSlop();
					mIsClick = Math.abs(event.getX() - mTouchX) < touchSlop && Math.abs(event.getY() - mTouchY) < touchSlop;
					if (!mIsClick) {
						//页面未滚动时，根据手势方向模拟一次滚动事件
						boolean isDownScroll = event.getY() - mTouchY > 0 && Math.abs(event.getY() - mTouchY) > Math.abs(event.getX() - mTouchX);
						if (mDownScrollY == getScrollY() && mListeners != null) {
							int randomDistance = 1000;
							if (isDownScroll) {
								// A downward swipe gives t in -1000..-1, so listeners see a
								// negative change; any other swipe gives 1..1000. Because the
								// value varies, successive made-up events rarely repeat the same
								// t, which BottomNavScrollView would skip.
								randomDistance = new Random().nextInt(1000) - randomDistance;
							} else {
								randomDistance = randomDistance - new Random().nextInt(randomDistance);
							}

							for (OnScrollChangedListener listener : mListeners) {
								listener.onScrollChanged(0, randomDistance, 0, 0);
							}
						}
					}
					break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(event);
	}

	public void addScrollChangedListener(OnScrollChangedListener listener) {
		if (mListeners == null) {
			mListeners = new ArrayList<>();
		}
		// Duplicates are not checked, so a listener added twice is called twice per change.
		mListeners.add(listener);
	}
}
