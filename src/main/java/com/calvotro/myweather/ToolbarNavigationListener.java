/*
 * Casts the host activity to MainActivity to reach its drawer layout and drawer panel, toggles the
 * panel by its current open state and logs which way it went.
 */
package com.calvotro.myweather;

import android.view.View;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.fragment.WorldFragment;

/**
 * The toolbar's navigation button opens the main drawer, or closes it when it is open.
 */
public class ToolbarNavigationListener implements View.OnClickListener {
    public final WorldFragment fragment;

    public ToolbarNavigationListener(WorldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment must be attached to a MainActivity; getActivity is read twice, once for
        // each view.
        DrawerLayout drawerLayout = ((MainActivity) fragment.getActivity()).getDrawerLayout();
        LinearLayout drawer = ((MainActivity) fragment.getActivity()).getDrawer();
        if (drawerLayout.isDrawerOpen(drawer)) {
            // closeDrawers closes every open drawer of the layout, not only this panel.
            drawerLayout.closeDrawers();
            Analytics.logEvent(ToolbarNavigationListener.class.getName(), "Sections", "DrawerClose", null);
        } else {
            drawerLayout.openDrawer(drawer);
            Analytics.logEvent(ToolbarNavigationListener.class.getName(), "Sections", "DrawerOpen", null);
        }
    }
}
