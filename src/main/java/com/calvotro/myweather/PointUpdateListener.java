/*
 * Each animation frame moves sunRayView so its centre sits on the PointF the animator yields. The
 * animator must produce PointF values, as PointEvaluator does, or the cast below fails.
 */
package com.calvotro.myweather;

import android.animation.ValueAnimator;
import android.graphics.PointF;

import com.calvotro.myweather.ui.views.WeatherAnimView;

/** Keeps the sun ray centred on the animated point. */
public class PointUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WeatherAnimView view;

    public PointUpdateListener(WeatherAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PointF point = (PointF) animation.getAnimatedValue();
        // Half the ray's size is subtracted, so a point (300, 500) with a 100 by 60 ray gives a
        // translation of (250, 470).
        view.sunRayView.setTranslationX(point.x - view.sunRayView.getWidth() / 2f);
        view.sunRayView.setTranslationY(point.y - view.sunRayView.getHeight() / 2f);
    }
}
