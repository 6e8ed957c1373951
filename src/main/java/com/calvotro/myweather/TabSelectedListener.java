/*
 * Tab listener that moves the main activity's pager to the selected tab's position without smooth
 * scrolling and logs the click. Unselect and reselect do nothing.
 */
package com.calvotro.myweather;

import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.fragment.ShareFragment;
import com.google.android.material.tabs.TabLayout;

public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final ShareFragment myFragment;

    public TabSelectedListener(ShareFragment myFragment){
        this.myFragment = myFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // The same position picks the pager page and is logged as a string. The cast requires the
        // fragment's activity to be a MainActivity.
        int position = tab.getPosition();
        ((MainActivity)myFragment.getActivity()).getViewPager().setCurrentItem(position,false);
        Analytics.logEvent(TabSelectedListener.class.getName(), "Sections",
                "ClickTab", String.valueOf(position));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


}
