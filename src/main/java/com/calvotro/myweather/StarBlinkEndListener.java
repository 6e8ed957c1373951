/*
 * The blink repeats by restarting the finished animator from its own end callback.
 */
package com.calvotro.myweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;

import com.calvotro.myweather.ui.views.WeatherAnimView;

/**
 * After each blink the sun moves onto another random star, centred on it as in refresh(), and
 * blinks again.
 */
public class StarBlinkEndListener extends AnimatorListenerAdapter {
    public final WeatherAnimView view;
    public final Point[] starPoints;

    public StarBlinkEndListener(WeatherAnimView view, Point[] starPoints) {
        this.view = view;
        this.starPoints = starPoints;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The index is used for both starPoints and view.starViews, so starViews needs at least as
        // many entries as starPoints.
        int index = view.random.nextInt(starPoints.length);
        // Half the size difference centres the sun: a 60-wide sun over a 20-wide star gives 20,
        // and x = point.x - 20 puts both centres at point.x + 10.
        int offsetX = (view.sunView.getWidth() - view.starViews[index].getWidth()) / 2;
        int offsetY = (view.sunView.getHeight() - view.starViews[index].getHeight()) / 2;
        view.sunView.setTranslationX(starPoints[index].x - offsetX);
        view.sunView.setTranslationY(starPoints[index].y - offsetY);
        animation.start();
    }
}
