package com.calvotro.myweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvotro.myweather.ui.fragment.Welcome1Fragment;

/**
 * Ends the single card's pulse: once the animator has enlarged the card, the card eases back to its
 * own size over the same time.
 */
public class SingleCardAnimatorListener extends AnimatorListenerAdapter {

    public final Welcome1Fragment fragment;

    public SingleCardAnimatorListener(Welcome1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.mImageSingleCard.animate().scaleX(1f).scaleY(1f).setDuration(animation.getDuration());
    }
}
