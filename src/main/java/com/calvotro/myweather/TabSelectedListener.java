package com.calvotro.myweather;

import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.fragment.ShareFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Syncs the main view pager to the tab the user selects and logs each selection.
 */
public class TabSelectedListener implements TabLayout.d {

    public final ShareFragment myFragment;

    public TabSelectedListener(ShareFragment myFragment){
        this.myFragment = myFragment;
    }

    @Override
    public void b(TabLayout.g tab) {

        // The tab index goes to the view pager together with false, then becomes the event label.
        int position = tab.d;
        ((MainActivity)myFragment.e()).getViewPager().a(position,false);
        Analytics.logEvent(TabSelectedListener.class.getName(), "Sections",
                "ClickTab", String.valueOf(position));
    }

    @Override
    public void a(TabLayout.g tab) {

    }

    @Override
    public void c(TabLayout.g tab) {

    }


}
