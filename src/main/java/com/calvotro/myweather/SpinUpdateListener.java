/*
 * Rotates the fog view on each frame by the animator's current value.
 */
package com.calvotro.myweather;

import android.animation.ValueAnimator;

import com.calvotro.myweather.ui.views.WeatherAnimView;

/** Turns the fog one full circle per cycle. */
public class SpinUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WeatherAnimView view;

    public SpinUpdateListener(WeatherAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Degrees scale with the value, so 0.25 turns the fog 90 degrees and 1 gives a full 360.
        view.fogView.setRotation(360f * (float) animation.getAnimatedValue());
    }
}
