package com.calvotro.myweather;

import android.animation.ValueAnimator;

import com.calvotro.myweather.ui.fragment.Welcome1Fragment;

/**
 * Scales the double card image of the first welcome page by the animator's value.
 */
public class DoubleCardUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final Welcome1Fragment fragment;

    public DoubleCardUpdateListener(Welcome1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        fragment.mImageDoubleCard.setScaleX(scale);
        fragment.mImageDoubleCard.setScaleY(scale);
    }
}
