package com.calvotro.myweather;

import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.fragment.MoreFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Moves the main pager to the tab the user selects on the More page and logs the selection.
 */
public class TabSelectListener2 implements TabLayout.OnTabSelectedListener {
    public final MoreFragment fragment;

    public TabSelectListener2(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        ((MainActivity) fragment.getActivity()).getViewPager().setCurrentItem(position, false);
        Analytics.logEvent(TabSelectListener2.class.getName(), "Sections", "ClickTab", String.valueOf(position));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
