/*
 * Fills five view fields of DetailFragment from the inflated root: the tab bar, the
 * pull-to-refresh frame, the pinned timeline list, the tab background and the frame container.
 * Each lookup throws if its id is missing or the view has the wrong type. unbind has an empty
 * body, so the fields keep their views until the next binding overwrites them.
 */
package com.calvotro.myweather.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.calvotro.myweather.R;
import butterknife.internal.Utils;
import com.calvotro.myweather.ui.views.GuideTab;
import com.calvotro.myweather.ui.views.PinnedSectionListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class DetailFragment_ViewBinding implements Unbinder {
  public DetailFragment_ViewBinding(DetailFragment target, View source) {
    target.mTabbar = Utils.findRequiredViewAsType(source, R.id.today_tabbar, "field 'mTabbar'", GuideTab.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    target.mTimeLineList = Utils.findRequiredViewAsType(source, R.id.today_timeline_weather, "field 'mTimeLineList'", PinnedSectionListView.class);
    target.mTabBackground = Utils.findRequiredView(source, R.id.tab_background, "field 'mTabBackground'");
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'mContainer'", FrameLayout.class);
  }

  public void unbind() {}
}
