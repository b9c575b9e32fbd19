/*
 * Draws a horizontal progress track as two stroked lines centered vertically: a reached segment
 * from the left padding up to the current progress position, and an unreached segment from just
 * past that position to the right end. Sizes and colors start from density-scaled defaults and are
 * replaced by layout attributes in the constructor. onMeasure records the usable width, and onDraw
 * splits it by getProgress()/getMax(). The paint's text size is used to reserve height for a line
 * of text.
 */
package com.renbetia.dongshenghuo.dongdong.view.view.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.renbetia.dongshenghuo.dongdong.R;

public class MyHorizontalProgress extends ProgressBar {
	/**
	 * Defaults are converted from dp or sp to pixels with the display metrics, then replaced by
	 * any values set in XML.
	 */
	protected int mTextSize = dp2px(10);
	protected int mTextColor = 0xFF00FF00;
	protected int mReachColor = 0xFF0000FF;
	protected int mUnReachColor = 0xFF0000FF;
	protected int mReachHeight = dp2px(2);
	protected int mUnReachHeight = dp2px(2);
	protected int mTextOffset = sp2px(2);

	/**
	 * Track width inside the horizontal padding, set in onMeasure and read by onDraw to map
	 * progress to pixels.
	 */
	private int mRealWidth;
	/**
	 * One paint is shared by both segments, so onDraw resets color, width and cap before each
	 * line.
	 */
	protected Paint mPaint = new Paint();

	public MyHorizontalProgress(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		obtainStyleAttrs(attrs);
	}

	public MyHorizontalProgress(Context context) {
		this(context, null);
	}

	public MyHorizontalProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void obtainStyleAttrs(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.MyHorizontalProgress);
		mTextSize = (int) ta.getDimension(R.styleable.MyHorizontalProgress_progress_text_size, mTextSize);
		mReachHeight = (int) ta.getDimension(R.styleable.MyHorizontalProgress_progress_reach_height, mReachHeight);
		mUnReachHeight = (int) ta.getDimension(R.styleable.MyHorizontalProgress_progress_unreach_height, mUnReachHeight);
		mTextOffset = (int) ta.getDimension(R.styleable.MyHorizontalProgress_progress_text_offset, mTextOffset);

		mTextColor = ta.getColor(R.styleable.MyHorizontalProgress_progress_text_color, mTextColor);
		mReachColor = ta.getColor(R.styleable.MyHorizontalProgress_progress_reach_color, mReachColor);
		mUnReachColor = ta.getColor(R.styleable.MyHorizontalProgress_progress_unreach_color, mUnReachColor);
		ta.recycle();

		// Text size is applied here so measureHeight can read ascent and descent from the paint.
		mPaint.setTextSize(mTextSize);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {

		// Width is taken from the spec size whatever its mode, so wrap_content fills the available
		// width.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);

		// Example: measured 300 px with 10 px padding on each side gives mRealWidth 280.
		mRealWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		canvas.save();

		// Moving the origin to the left padding and the vertical middle lets both lines be drawn
		// at y = 0, centered in the view.
		canvas.translate(getPaddingLeft(), getHeight() / 2);

		boolean noNeedBg = false;

		// Example: progress 50, max 100 and mRealWidth 280 give ratio 0.5 and position 140 px.
		float radio = getProgress() * 1.0f / getMax();

		float progressPosX = radio * mRealWidth;

		// Clamps the position when the ratio exceeds 1; the unreached line is then skipped.
		if (progressPosX > mRealWidth) {
			progressPosX = mRealWidth;
			noNeedBg = true;
		}

		// Also skipped when the gap after the position already reaches the track end.
		if (!noNeedBg && progressPosX + mTextOffset / 2 < mRealWidth) {

			// mTextOffset / 2 is integer division: with an offset of 4, the unreached line starts
			// at 142, two pixels past position 140.
			float start = progressPosX + mTextOffset / 2;
			mPaint.setColor(mUnReachColor);
			mPaint.setStrokeWidth(mUnReachHeight);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			canvas.drawLine(start, 0, mRealWidth, 0, mPaint);
		}

		// The reached line stops half the offset before the position, e.g. at 138, and is not
		// drawn when that falls at or before the left edge, as at zero progress.
		float end = progressPosX - mTextOffset / 2;

		if (end > 0) {

			mPaint.setColor(mReachColor);
			mPaint.setStrokeWidth(mReachHeight);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			canvas.drawLine(0, 0, end, 0, mPaint);
		}

	}

	/**
	 * EXACTLY returns the spec size; otherwise the result is vertical padding plus the largest of
	 * the two line heights and the text height, capped by the spec size under AT_MOST.
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int val = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			result = val;
		} else {
			int textHeight = (int) (mPaint.descent() - mPaint.ascent());
			result = getPaddingTop() + getPaddingBottom()
					+ Math.max(Math.max(mReachHeight, mUnReachHeight),
							Math.abs(textHeight));

			if (mode == MeasureSpec.AT_MOST) {
				result = Math.min(result, val);
			}
		}
		return result;
	}

	/**
	 * Called from field initializers, which run after the superclass constructor, so resources are
	 * available.
	 */
	protected int dp2px(int dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpVal, getResources().getDisplayMetrics());
	}

	protected int sp2px(int spVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				spVal, getResources().getDisplayMetrics());
	}
}
