package com.calvotro.myweather;

import android.animation.ValueAnimator;

import com.calvotro.myweather.ui.views.WeatherAnimView;

/**
 * Slides the two wind masks apart, each by the value times its own width: at 1 both are out of
 * the view.
 */
public class HalfSplitUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WeatherAnimView view;

    public HalfSplitUpdateListener(WeatherAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        view.leftHalfView.setTranslationX(-value * view.leftHalfView.getWidth());
        view.rightHalfView.setTranslationX(value * view.rightHalfView.getWidth());
    }
}
