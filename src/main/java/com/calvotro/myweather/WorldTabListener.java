/*
 * Tab listener for the world fragment: selecting a tab moves the MainActivity view pager to that
 * position, and reselecting tab 1 scrolls the world list back to its top.
 */
package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.fragment.WorldFragment;
import com.google.android.material.tabs.TabLayout;

public class WorldTabListener implements TabLayout.OnTabSelectedListener {
    public final WorldFragment fragment;

    public WorldTabListener(WorldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        ((MainActivity) fragment.getActivity()).getViewPager().setCurrentItem(position, false);
        Analytics.logEvent(WorldTabListener.class.getName(), "Sections", "ClickTab", String.valueOf(position));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tab.getPosition() == 1  && fragment.mWorldList.getAdapter().getCount() > 0) {
            WorldFragment worldFragment = fragment;
            // Scrolls only when the list is visible and its first child is not at offset 0, so a
            // list already at its top is left alone.
            if (worldFragment.mWorldList.getVisibility() == View.VISIBLE && worldFragment.mWorldList.getChildAt(0).getTop() != 0) {
                worldFragment.mWorldList.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    
    }
}
