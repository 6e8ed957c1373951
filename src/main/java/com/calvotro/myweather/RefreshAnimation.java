package com.calvotro.myweather;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Drives PullRefreshDrawable's loading frames: each step picks the frame level from the time in
 * the current cycle (0 to 10000, the drawable level range) and redraws the header.
 */
public class RefreshAnimation extends Animation {

    public final PullRefreshDrawable drawable;

    public RefreshAnimation(PullRefreshDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        drawable.level = (int) (interpolatedTime * 10000);
        drawable.onAnimationUpdate(interpolatedTime);
    }
}
