package com.calvotro.myweather.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.calvotro.myweather.R;
import butterknife.internal.Utils;
import com.calvotro.myweather.ui.views.DrawerHeader;
import com.calvotro.myweather.ui.views.StuckViewPager;

@SuppressWarnings("all")
public class MainActivity_ViewBinding implements Unbinder {

  /**
   * Fills MainActivity's public view fields through ButterKnife.bind in onCreate, before
   * setupMainViews reads them. The layout must contain all five ids.
   */
  public MainActivity_ViewBinding(final MainActivity target, View root) {
    target.mDrawerLayout = Utils.findRequiredViewAsType(root, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(root, R.id.viewpager, "field 'mViewPager'", StuckViewPager.class);
    target.mDrawerList = Utils.findRequiredViewAsType(root, R.id.left_drawer, "field 'mDrawerList'", ListView.class);
    target.mDrawer = Utils.findRequiredViewAsType(root, R.id.left_drawer_container, "field 'mDrawer'", LinearLayout.class);
    target.mDrawerHeader = Utils.findRequiredViewAsType(root, R.id.drawer_header, "field 'mDrawerHeader'", DrawerHeader.class);
  }

  @Override
  public void unbind() {
  }
}
