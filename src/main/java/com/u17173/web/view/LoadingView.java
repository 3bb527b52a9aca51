/*
 * Draws a pulsing loading indicator of five rounded vertical bars: a centre bar drawn twice at i =
 * 0, plus two mirrored pairs. Each bar is trimmed at both ends by how far mCount is from that
 * bar's phase, i * 6. mCount bounces between 0 and 12, one step per frame. Each drawn frame
 * schedules the next one 100 ms later, but only while the view is visible and has a size.
 */
package com.u17173.web.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {

	private final int mLineWidth;
	private final int mLineHeight;
	private final Paint mPaint = new Paint();

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setWillNotDraw(false);

		// Sizes are set in dp and turned into pixels; at density 2 the bars are 10 px wide and 80
		// px tall.
		mLineWidth = (int) (5 * getResources().getDisplayMetrics().density);
		mLineHeight = (int) (40 * getResources().getDisplayMetrics().density);
		mPaint.setColor(Color.parseColor("#977f56"));
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(mLineWidth);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

	}

	private int mCount = 0;
	private int mCountUnit = 1;


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getVisibility() != VISIBLE) {
			return;
		}

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if (width == 0 || height == 0) {
			return;
		}

		int centerX = width / 2;
		int centerY = height / 2;
		int top = centerY - mLineHeight / 2;
		int bottom = centerY + mLineHeight / 2;
		int columnSpace = (int) (12 * getResources().getDisplayMetrics().density);

		for (int i = 0; i < 3; i++) {
			// Example at density 2, mCount 6: bar i = 1 gets offset 0 and is full height, while
			// bar i = 0 gets 6 * 10 / 4 = 15 px cut from each end, leaving 50 px.
			int offset = Math.abs(i * 6 - mCount) * mLineWidth / 4;
			int rightX = centerX + i * columnSpace;
			canvas.drawLine(rightX, top + offset, rightX, bottom - offset, mPaint);
			int leftX = centerX - i * columnSpace;
			canvas.drawLine(leftX, top + offset, leftX, bottom - offset, mPaint);
		}

		// Direction flips at 12 and at 0, so one full pulse takes 24 frames, about 2.4 s.
		if (mCount == 12) {
			mCountUnit = -1;
		} else if (mCount == 0) {
			mCountUnit = 1;
		}

		mCount = mCount + mCountUnit;

		clear();

		// Each draw asks for the next one, so the animation runs on its own; an early return above
		// posts nothing and ends the loop.
		postInvalidateDelayed(100);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clear();
	}

	private void clear() {
		Handler handler = getHandler();
		if (handler != null) {
			handler.removeCallbacks(null);
			handler.removeCallbacksAndMessages(this);
		}

		removeCallbacks(null);
	}
}
