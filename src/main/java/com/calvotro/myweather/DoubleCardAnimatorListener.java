package com.calvotro.myweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvotro.myweather.ui.fragment.Welcome1Fragment;

/**
 * Ends the double card's pulse: once the animator has enlarged the card, the card eases back to its
 * own size over the same time.
 */
public class DoubleCardAnimatorListener extends AnimatorListenerAdapter {

    public final Welcome1Fragment fragment;

    public DoubleCardAnimatorListener(Welcome1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.mImageDoubleCard.animate().scaleX(1f).scaleY(1f).setDuration(animation.getDuration());
    }
}
