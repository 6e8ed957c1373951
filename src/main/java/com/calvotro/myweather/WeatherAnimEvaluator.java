/*
 * Computes an animated point in three phases from the fraction, the view's pathX and the view's
 * height. Along the way x falls from pathX, rises, then falls again, while y keeps growing.
 */
package com.calvotro.myweather;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.calvotro.myweather.ui.views.WeatherAnimView;

public class WeatherAnimEvaluator implements TypeEvaluator {
    public final WeatherAnimView view;

    public WeatherAnimEvaluator(WeatherAnimView view) {
        this.view = view;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values are cast to PointF, so any other type throws ClassCastException.
        PointF point = (PointF) startValue;
        PointF endPoint = (PointF) endValue;
        PointF ptAnim = new PointF();
        float distanceX = view.pathX;
        // With pathX 100 and height 200, fraction 0.5 gives x = 100 − 0.25·100·0.7 = 82.5 and y =
        // 0.5·200·1.6 = 160.
        if (fraction <= 0.5) {
            ptAnim.x = (float) (distanceX - fraction * fraction * distanceX * 0.7);
            ptAnim.y = fraction * view.getHeight() * 1.6f;
        } else if (fraction <= 0.8f) {
            // t restarts at zero, so this phase begins at the same (82.5, 160) and reaches (89.7,
            // 190) at 0.8.
            float t = fraction - 0.5f;
            double f1 = 0.25f * distanceX * 0.7;
            double f2 = t * t * distanceX * 0.8;
            ptAnim.x = (float) ((distanceX - f1) + f2);
            float y1 = view.getHeight() * 0.5f * 1.6f;
            float y2 = t * view.getHeight() * 0.5f;
            ptAnim.y = y1 + y2;
        } else {
            // 0.103·pathX equals the 17.5 − 7.2 = 10.3 offset, so the point stays at (89.7, 190)
            // at 0.8 and ends at (81.7, 210).
            float t = fraction - 0.8f;
            float f1 = t * t * distanceX * 2.0f;
            ptAnim.x = (float) ((distanceX - 0.10299999713897703 * distanceX) - f1);
            float y1 = view.getHeight() * 0.5f * 1.6f;
            float y2 = view.getHeight() * 0.3f * 0.5f;
            float y3 = t * view.getHeight() * 0.5f;
            ptAnim.y = y1 + y2 + y3;
        }
        return ptAnim;
    }
}
