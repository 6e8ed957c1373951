/*
 * Moves the weather view's cloud view along a path animated by a ValueAnimator whose values are
 * PointF points.
 */
package com.calvotro.myweather;

import android.animation.ValueAnimator;
import android.graphics.PointF;

import com.calvotro.myweather.ui.views.WeatherAnimView;

public class PathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WeatherAnimView view;

    public PathUpdateListener(WeatherAnimView paramWeatherAnimView) {
        this.view = paramWeatherAnimView;
    }

    public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
        PointF pointF = (PointF)paramValueAnimator.getAnimatedValue();
        this.view.cloudView.setTranslationX(pointF.x);
        // The y translation is reduced by 26 dp, so the cloud sits above the animated point.
        this.view.cloudView.setTranslationY(pointF.y - DensityUtil.dpToPx(26.0F));
    }
}
