package com.calvotro.myweather;

import android.animation.FloatEvaluator;

import com.calvotro.myweather.ui.views.WeatherAnimView;

public class HalfSplitEvaluator extends FloatEvaluator {
    public HalfSplitEvaluator(WeatherAnimView weatherAnimView) { }

    /**
     * Ignores start and end. The value stays 0 for the first half, then rises linearly to 1; for
     * example, 0.75 gives 0.5.
     */
    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        if (fraction <= 0.5f) {
            return 0.0f;
        }
        return (fraction - 0.5f) / 0.5f;
    }
}
