/*
 * A single-line TextView that shrinks its font so the current text fits the width left inside the
 * padding. Each text change and each width change calls resizeText. resizeText measures the text
 * with a private copy of the view's paint, stepping the size down from maxTextSize toward
 * minTextSize, and applies the result in pixels.
 */
package com.calvotro.myweather.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.calvotro.myweather.utils.ViewHelper;

public class ScalableTextView extends TextView
{

	/**
	 * A measuring copy of the view's paint, so trial sizes never touch the paint the view draws
	 * with.
	 */
	private Paint  paint;
	private float  maxTextSize;
	private float  minTextSize;
	

	public ScalableTextView(Context context) {
		super(context);
		init();
	}

	public ScalableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScalableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.set(getPaint());
		paint.setColor(Color.RED);
		setSingleLine();
		maxTextSize = getTextSize();
		// The starting size is never below ViewHelper.sp2px(13), even if the XML gives a smaller
		// size.
		if( maxTextSize < ViewHelper.sp2px(13)) {
			maxTextSize = ViewHelper.sp2px(13);
		}
		minTextSize = ViewHelper.sp2px(12);
	}
	
	/**
	 * Keeps maxTextSize in step with a size set in code, using ViewHelper.sp2px of that size.
	 */
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		maxTextSize = ViewHelper.sp2px(size);
	}
	
	private void resizeText(String text, int width, int height) {
		float trySize = maxTextSize;

		// A width of 0, which getMeasuredWidth gives before the first measure, leaves the size
		// unchanged.
		if (width > 0) {
			int availableWidth = width - getPaddingLeft() - getPaddingRight();

			paint.setTextSize(trySize);
			paint.setTypeface(getTypeface());

			// reduce the font size until it fits the TextView
			while (trySize > minTextSize && paint.measureText(text) > availableWidth) {
				trySize -= 1;
				if (trySize <= minTextSize) {
					trySize = minTextSize;
					break;
				}
				paint.setTextSize(trySize);
			}
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
			return;
		}
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			resizeText(super.getText().toString(), w, h);
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		resizeText(text.toString(), getMeasuredWidth(), getMeasuredHeight());
	}

	public float getMinTextSize() {
		return minTextSize;
	}

	public void setMinTextSize(int minTextSize) {
		this.minTextSize = minTextSize;
	}

	
	public float getMaxTextSize() {
		return maxTextSize;
	}

	public void setMaxTextSize(int minTextSize) {
		this.maxTextSize = minTextSize;
	}

}
