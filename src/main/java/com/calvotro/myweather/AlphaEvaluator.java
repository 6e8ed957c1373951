package com.calvotro.myweather;

import android.animation.FloatEvaluator;

import com.calvotro.myweather.ui.views.WeatherAnimView;

public class AlphaEvaluator extends FloatEvaluator {
    public AlphaEvaluator(WeatherAnimView weatherAnimView) { }

    /**
     * Ignores start and end. The value rises linearly from 0 to 1 in the first half, then stays
     * 1; for example, 0.25 gives 0.5.
     */
    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        if (fraction <= 0.5f) {
            return fraction / 0.5f;
        }
        return 1.0f;
    }
}
