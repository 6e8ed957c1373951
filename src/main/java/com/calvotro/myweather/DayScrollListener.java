package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.ui.fragment.WorldFragment;
import com.calvotro.myweather.ui.views.ObservableHorizontalScrollView;

/**
 * Moves the day strip of every row on screen to the day header's new position.
 */
public class DayScrollListener implements ObservableHorizontalScrollView.OnScrollListener {
    public final WorldFragment fragment;

    public DayScrollListener(WorldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
        for (int i = 0; i < fragment.mWorldList.getChildCount(); i++) {
            // The footer has no day strip.
            View dayScroll = fragment.mWorldList.getChildAt(i).findViewById(R.id.world_row_scroll);
            if (dayScroll != null && dayScroll.getScrollX() != x) {
                dayScroll.scrollTo(x, 0);
            }
        }
    }
}
