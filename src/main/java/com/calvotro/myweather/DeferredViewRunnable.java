/*
 * Runnable that captures fragment transition state so it can run later. It notifies the
 * shared-element callbacks for the old and new fragments, then, if a view was given, measures that
 * view's on-screen bounds into the supplied Rect.
 */
package com.calvotro.myweather;

import android.graphics.Rect;
import android.view.View;

public final class DeferredViewRunnable implements Runnable {

    public final BaseFragment2 oldHolder;
    public final BaseFragment2 newHolder;
    public final View view;
    public final SmallMap enteringNames;
    public final SharedElementTransitionBase exitingViews;
    public final Rect bounds;
    public final boolean isEnd;

    public DeferredViewRunnable(
            BaseFragment2 oldHolder,
            BaseFragment2 newHolder,
            boolean isEnd,
            SmallMap enteringNames,
            View view,
            SharedElementTransitionBase exitingViews,
            Rect bounds) {
        this.oldHolder = oldHolder;
        this.newHolder = newHolder;
        this.isEnd = isEnd;
        this.enteringNames = enteringNames;
        this.view = view;
        this.exitingViews = exitingViews;
        this.bounds = bounds;
    }

    @Override
    public void run() {
        // The last argument is always false here, while isEnd comes from the constructor.
        FragmentTransitionHelper.notifySharedElements(
                oldHolder,
                newHolder,
                isEnd,
                enteringNames,
                false);
        // Without a view there is nothing to measure, and bounds keeps whatever it held before.
        if (view != null) {
            exitingViews.getBoundsOnScreen(view, bounds);
        }
    }
}
