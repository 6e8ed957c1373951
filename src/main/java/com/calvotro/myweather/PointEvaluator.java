package com.calvotro.myweather;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.calvotro.myweather.ui.views.WeatherAnimView;

/**
 * Moves a point along the view's diagonal from the bottom-left corner to the top-right one, the
 * line the sun ray is turned to. Start and end are ignored.
 */
public class PointEvaluator implements TypeEvaluator<PointF> {
    public final WeatherAnimView view;

    public PointEvaluator(WeatherAnimView view) {
        this.view = view;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        return new PointF(fraction * view.getWidth(), (1 - fraction) * view.getHeight());
    }
}
