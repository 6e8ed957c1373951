/*
 * An evaluator that ignores its start and end values: it holds 1 for the first half of the
 * animation, then falls linearly to 0 at the end.
 */
package com.calvotro.myweather;

import android.animation.FloatEvaluator;

import com.calvotro.myweather.ui.views.WeatherAnimView;

public class HalfFadeEvaluator extends FloatEvaluator {
    public HalfFadeEvaluator(WeatherAnimView weatherAnimView) { }

    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        Float result;
        if (fraction <= 0.5f) {
            result = 1.0f;
        } else {
            // Example: fraction 0.75 gives 1 - 0.25 / 0.5 = 0.5, and fraction 1 gives 0.
            result = 1.0f - ((fraction - 0.5f) / 0.5f);
        }
        return result;
    }
}
