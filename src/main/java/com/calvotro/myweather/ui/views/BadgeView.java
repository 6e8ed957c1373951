/*
 * Shows text on a circular background, starting from the circle_16dp drawable, that can be
 * recolored by tint. The color can be given as a color value or as a color resource id. Both
 * setters fetch circle_16dp only once into backgroundDrawable and reuse it on later calls.
 */
package com.calvotro.myweather.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.calvotro.myweather.R;

public class BadgeView extends TextView {

	private static final int[] mStyles = new int[] {
		android.R.attr.background
	};
	/**
	 * Filled by the first setBgColor or setBgColorResId call, then tinted again on each later
	 * call.
	 */
	public Drawable backgroundDrawable;

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundResource(R.drawable.circle_16dp);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundResource(R.drawable.circle_16dp);
	}

	public BadgeView(Context context) {
		super(context);
		this.setBackgroundResource(R.drawable.circle_16dp);
	}

	@SuppressWarnings("deprecation")
	public void setBgColor(int color) {
		if (backgroundDrawable == null)
			this.backgroundDrawable = getResources().getDrawable(R.drawable.circle_16dp);
		// The tint goes to the wrapped, mutated drawable, so the shared circle_16dp stays untinted.
		Drawable d = DrawableCompat.wrap(this.backgroundDrawable).mutate();
		DrawableCompat.setTint(d, color);

		setBackgroundDrawable(d);
	}

	@SuppressWarnings("deprecation")
	public void setBgColorResId(int colorResId) {
		if (backgroundDrawable == null)
			this.backgroundDrawable = getResources().getDrawable(R.drawable.circle_16dp);
		Drawable d = DrawableCompat.wrap(this.backgroundDrawable).mutate();
		// The resource id is resolved to a color value first, so colorResId must name a color
		// resource, not hold a color itself.
		DrawableCompat.setTint(d, getResources().getColor(colorResId));

		setBackgroundDrawable(d);
	}
}
