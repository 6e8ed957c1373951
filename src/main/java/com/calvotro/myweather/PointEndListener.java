package com.calvotro.myweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvotro.myweather.ui.views.WeatherAnimView;

/** The ray crosses the view once; at the top-right corner it is taken out. */
public class PointEndListener extends AnimatorListenerAdapter {
    public final WeatherAnimView view;

    public PointEndListener(WeatherAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.removeView(view.sunRayView);
    }
}
