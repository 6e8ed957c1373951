package com.calvotro.myweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvotro.myweather.ui.views.WeatherAnimView;

/**
 * When one cloud pass ends, rebuilds the animation, so a new cloud drifts along a new path.
 */
public class SetEndListener extends AnimatorListenerAdapter {
    public final WeatherAnimView view;

    public SetEndListener(WeatherAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.refresh();
    }
}
