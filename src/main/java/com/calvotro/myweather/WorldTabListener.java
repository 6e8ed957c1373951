package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.fragment.WorldFragment;
import com.google.android.material.tabs.TabLayout;

public class WorldTabListener implements com.google.android.material.tabs.TabLayout.d {
    public final WorldFragment fragment;

    public WorldTabListener(WorldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b (TabLayout.g tab) {
        int position = tab.d;
        ((MainActivity) fragment.e()).getViewPager().a(position, false);
        Analytics.logEvent(WorldTabListener.class.getName(), "Sections", "ClickTab", String.valueOf(position));
    }

    @Override
    public void c(TabLayout.g tab) {
        // The count check runs first, so the child lookup below is reached only when the adapter
        // has items.
        if (tab.d == 1  && fragment.mWorldList.getAdapter().getCount() > 0) {
            WorldFragment worldFragment = fragment;
            // Scrolls only when the list is shown and its first child is not already flush with
            // the top.
            if (worldFragment.mWorldList.getVisibility() == View.VISIBLE && worldFragment.mWorldList.getChildAt(0).getTop() != 0) {
                worldFragment.mWorldList.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void a(TabLayout.g tab) {
    
    }
}
