package com.calvotro.myweather.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.calvotro.myweather.R;
import com.calvotro.myweather.ViewFinder;
import com.calvotro.myweather.ui.views.DrawerHeader;
import com.calvotro.myweather.ui.views.StuckViewPager;

@SuppressWarnings("all")
public class MainActivity_ViewBinding implements Unbinder {

  /**
   * Fills MainActivity's public view fields through ButterKnife.bind in onCreate, before
   * setupMainViews reads them. The layout must contain all five ids.
   */
  public MainActivity_ViewBinding(final MainActivity target, View root) {
    target.mDrawerLayout = ViewFinder.findRequiredView(root, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mViewPager = ViewFinder.findRequiredView(root, R.id.viewpager, "field 'mViewPager'", StuckViewPager.class);
    target.mDrawerList = ViewFinder.findRequiredView(root, R.id.left_drawer, "field 'mDrawerList'", ListView.class);
    target.mDrawer = ViewFinder.findRequiredView(root, R.id.left_drawer_container, "field 'mDrawer'", LinearLayout.class);
    target.mDrawerHeader = ViewFinder.findRequiredView(root, R.id.drawer_header, "field 'mDrawerHeader'", DrawerHeader.class);
  }

  @Override
  public void unbind() {
  }
}
