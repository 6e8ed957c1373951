package com.calvotro.myweather;

import android.animation.ValueAnimator;

import com.calvotro.myweather.ui.views.WeatherAnimView;

/**
 * The cloud's shadow on the icon keeps its starting alpha of 0.4 while the value is 1 and fades
 * with it, so it is gone when the cloud has passed.
 */
public class ArcUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WeatherAnimView view;

    public ArcUpdateListener(WeatherAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.glowView.setAlpha(0.4f * (float) animation.getAnimatedValue());
    }
}
