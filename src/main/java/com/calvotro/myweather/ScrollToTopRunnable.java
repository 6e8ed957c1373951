package com.calvotro.myweather;

import com.calvotro.myweather.ui.fragment.DetailFragment;

/**
 * Jumps the timeline to its first row, so a newly inserted ad header starts in view.
 */
public class ScrollToTopRunnable implements Runnable {

    public final DetailFragment fragment;

    public ScrollToTopRunnable(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A page let go before this runs has cleared its list in onDetach.
        if (fragment.mTimeLineList != null) {
            fragment.mTimeLineList.setSelection(0);
        }
    }
}
