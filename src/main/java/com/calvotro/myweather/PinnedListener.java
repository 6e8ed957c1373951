package com.calvotro.myweather;

import com.calvotro.myweather.ui.fragment.DetailFragment;
import com.calvotro.myweather.ui.views.PinnedSectionListView;

/**
 * When no date header is pinned any more, the list is back at its top part, where the ad header
 * sits, so the ad's impressions are tracked (within the fragment's visibility and 10 s limits).
 */
public class PinnedListener implements PinnedSectionListView.OnPinnedListener {

    public final DetailFragment fragment;

    public PinnedListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPinnedChanged(boolean pinned) {
        if (!pinned) {
            DetailFragment.trackAdImpressionsFor(fragment);
        }
    }
}
