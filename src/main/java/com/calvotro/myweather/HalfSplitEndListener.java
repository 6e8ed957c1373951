package com.calvotro.myweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvotro.myweather.ui.views.WeatherAnimView;

/**
 * Starts the split again, so the masks close and part once more. releaseAnimations removes this
 * listener before it cancels, so a cancel does not restart it.
 */
public class HalfSplitEndListener extends AnimatorListenerAdapter {
    public final WeatherAnimView view;

    public HalfSplitEndListener(WeatherAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.start();
    }
}
