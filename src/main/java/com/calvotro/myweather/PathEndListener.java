package com.calvotro.myweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvotro.myweather.ui.views.WeatherAnimView;

/**
 * At the end of its path the cloud is below the view, so it is taken out.
 */
public class PathEndListener extends AnimatorListenerAdapter {
    public final WeatherAnimView view;

    public PathEndListener(WeatherAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.removeView(view.cloudView);
    }
}
