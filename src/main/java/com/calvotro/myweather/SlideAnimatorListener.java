package com.calvotro.myweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvotro.myweather.ui.fragment.Welcome2Fragment;

/**
 * Swaps the three widget previews of the second welcome page on each repeat of the slide
 * animator, between the still and the animated images.
 */
public class SlideAnimatorListener extends AnimatorListenerAdapter {

    public final Welcome2Fragment fragment;

    public SlideAnimatorListener(Welcome2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        // slideStarted tells which set is showing: false the still images set in onCreateView.
        if (fragment.slideStarted) {
            fragment.mImageWidget1.setImageResource(R.drawable.mini_widget_5);
            fragment.mImageWidget2.setImageResource(R.drawable.mini_widget_2);
            fragment.mImageWidget3.setImageResource(R.drawable.mini_widget_3);
            fragment.slideStarted = false;
        } else {
            fragment.mImageWidget1.setImageResource(R.drawable.mini_widget_5_anim);
            fragment.mImageWidget2.setImageResource(R.drawable.mini_widget_2_anim);
            fragment.mImageWidget3.setImageResource(R.drawable.mini_widget_3_anim);
            fragment.slideStarted = true;
        }
    }
}
