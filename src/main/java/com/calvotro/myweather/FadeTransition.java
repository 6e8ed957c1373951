/*
 * Visibility transition that fades views by animating their transition alpha rather than their
 * normal alpha. captureValues stores each view's current transition alpha under a fade key, and
 * onAppear reads it back through getStartAlpha and builds the animator with createFadeAnimator. A
 * one-shot transition listener restores full transition alpha once the whole transition ends.
 */
package com.calvotro.myweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

public class FadeTransition extends VisibilityTransition {

    public FadeTransition(int mode) {
        // Only the low two bits may be set, so 1, 2 and 3 pass while 4 or any negative value
        // throws.
        if ((mode & ~3) != 0) {
            throw new IllegalArgumentException("Only MODE_IN and MODE_OUT flags are allowed");
        }
        this.mode = mode;
    }

    public final Animator createFadeAnimator(View view, float startAlpha, float endAlpha) {
        // Equal ends leave nothing to animate, so the caller gets null and no listener is
        // registered on the transition.
        if (startAlpha == endAlpha) {
            return null;
        }
        AlphaUtils.IMPL.setTransitionAlpha(view, startAlpha);
        final ObjectAnimator anim = ObjectAnimator.ofFloat(view, AlphaUtils.TRANSITION_ALPHA, endAlpha);
        final FadeAnimatorListener listener = new FadeAnimatorListener(view);
        anim.addListener(listener);
        // Each non-null animator registers its own listener, which removes itself after the first
        // transition end.
        addListener(new TransitionListener() {
            @Override
            public void onTransitionEnd(Transition transition) {
                AlphaUtils.IMPL.setTransitionAlpha(view, 1f);
                AlphaUtils.IMPL.clearNonTransitionAlpha(view);
                transition.removeListener(this);
            }
        });
        return anim;
    }

    @Override
    public void captureValues(final TransitionValues transitionValues) {
        captureVisibilityValues(transitionValues);
        final float alpha = AlphaUtils.getTransitionAlpha(transitionValues.view);
        transitionValues.values.put("android:fade:transitionAlpha", alpha);
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues,
                                TransitionValues endValues) {
        // Saved before createFadeAnimator sets the start alpha; the transition-end listener later
        // calls clearNonTransitionAlpha on the same view.
        AlphaUtils.IMPL.saveNonTransitionAlpha(view);
        // The fade starts from the captured alpha, or from 0 when none was captured or it was opaque.
        float startAlpha = getStartAlpha(startValues, 0f);
        if (startAlpha == 1f) {
            startAlpha = 0f;
        }
        return createFadeAnimator(view, startAlpha, 1f);
    }

    public static float getStartAlpha(TransitionValues startValues, float fallbackValue) {
        // Example: a null startValues, or one without the fade key, yields the fallback, which
        // onAppear passes as 0.
        float startAlpha = fallbackValue;
        if (startValues != null) {
            final Float startAlphaFloat = (Float) startValues.values.get("android:fade:transitionAlpha");
            if (startAlphaFloat != null) {
                startAlpha = startAlphaFloat;
            }
        }
        return startAlpha;
    }

    public static class FadeAnimatorListener extends AnimatorListenerAdapter {
        public final View view;
        public boolean hasLayer;

        public FadeAnimatorListener(View view) {
            this.hasLayer = false;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            // A layer is added only when the view has overlapping rendering and no layer of its
            // own; hasLayer records that this listener added it, so onAnimationEnd removes only
            // that layer.
            if (ViewUtils.hasOverlappingRendering(view) && view.getLayerType() == View.LAYER_TYPE_NONE) {
                hasLayer = true;
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Runs on cancel too, so transition alpha returns to full even when the fade stops
            // midway.
            AlphaUtils.IMPL.setTransitionAlpha(view, 1f);
            if (hasLayer) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }
}
