package com.calvotro.myweather;

import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.fragment.DetailFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Syncs the main view pager to the tab the user selects and logs each selection. Tapping the
 * Today tab again scrolls the timeline back to the top.
 */
public class TabSelectListener implements TabLayout.OnTabSelectedListener {

    public final DetailFragment fragment;

    public TabSelectListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        ((MainActivity) fragment.getActivity()).getViewPager().setCurrentItem(position, false);
        Analytics.logEvent(TabSelectListener.class.getName(), "Sections", "ClickTab", String.valueOf(position));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0 && !fragment.isListAtTop()) {
            fragment.mTimeLineList.smoothScrollToPosition(0);
        }
    }
}
