package com.calvotro.myweather;

import android.animation.ValueAnimator;

import com.calvotro.myweather.ui.fragment.Welcome1Fragment;

/**
 * Scales the single card image of the first welcome page by the animator's value.
 */
public class SingleCardUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final Welcome1Fragment fragment;

    public SingleCardUpdateListener(Welcome1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        fragment.mImageSingleCard.setScaleX(scale);
        fragment.mImageSingleCard.setScaleY(scale);
    }
}
