/*
 * Turns an animator value into a rise-then-fall scale on the view's sun image: values are mirrored
 * around 0.5 and then doubled.
 */
package com.calvotro.myweather;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.calvotro.myweather.ui.views.WeatherAnimView;

/** 让图片先放大后缩小的缩放动画监听器。 */
public class WeatherAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final WeatherAnimView view;

    public WeatherAnimUpdateListener(WeatherAnimView weatherAnimView) {
        view = weatherAnimView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 动画值超过 0.5 后反向，缩放在 0.5 处达到最大值 1.0
        float value = (float) animation.getAnimatedValue();
        // Example: 0.25 gives scale 0.5; 0.75 is mirrored to 0.25 and also gives 0.5; 1.0 gives 0,
        // so a 0-to-1 animation starts and ends at zero size.
        if (value > 0.5) {
            value = (- 1) * value + 1.0f;
        }
        ImageView sunView = view.sunView;
        // The same scale is applied on both axes, so the image keeps its proportions.
        float scale = value * 2.0f;
        sunView.setScaleX(scale);
        view.sunView.setScaleY(scale);
    }
}
