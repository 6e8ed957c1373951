package com.calvotro.myweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvotro.myweather.ui.views.WeatherAnimView;

/** The endless spin only ends when cancelled; the fog is then taken out of the view. */
public class SpinEndListener extends AnimatorListenerAdapter {
    public final WeatherAnimView view;

    public SpinEndListener(WeatherAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.removeView(view.fogView);
    }
}
