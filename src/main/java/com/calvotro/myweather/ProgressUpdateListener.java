package com.calvotro.myweather;

import android.animation.ValueAnimator;

import com.calvotro.myweather.ui.views.WeatherAnimView;

/** Lets the cloud's shadow swell and shrink slowly, between 0.9 and 1.1 of its size. */
public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WeatherAnimView view;

    public ProgressUpdateListener(WeatherAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = 0.9f + 0.2f * (float) animation.getAnimatedValue();
        view.glowView.setScaleX(scale);
        view.glowView.setScaleY(scale);
    }
}
