/*
 * Applies each animated value to the cloud view as its alpha, so the animator's evaluator sets the
 * fade curve.
 */
package com.calvotro.myweather;

import android.animation.ValueAnimator;

import com.calvotro.myweather.ui.views.WeatherAnimView;

/** Fades the cloud in as it starts its path. */
public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WeatherAnimView view;

    public AlphaUpdateListener(WeatherAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be a Float, as a float animator gives.
        view.cloudView.setAlpha((float) animation.getAnimatedValue());
    }
}
