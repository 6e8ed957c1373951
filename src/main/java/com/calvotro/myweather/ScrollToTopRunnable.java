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
        fragment.mTimeLineList.setSelection(0);
    }
}
