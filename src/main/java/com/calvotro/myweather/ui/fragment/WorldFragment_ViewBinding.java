/*
 * Binds each view the fragment uses, looking it up by id in the inflated fragment layout and
 * casting it to the field's type. The fragment creates this binding in onCreateView through
 * ButterKnife.bind.
 */
package com.calvotro.myweather.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.calvotro.clhaze.R;
import butterknife.internal.Utils;
import com.calvotro.myweather.ui.views.GuideTab;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Copies views from the fragment layout into the fragment's fields by id. The quoted text names
 * the field for Utils.
 */
public class WorldFragment_ViewBinding implements Unbinder {
  /**
   * Each lookup fails with an exception if the id is absent or the view has another type, so the
   * layout must contain every one of these thirteen ids.
   */
  public WorldFragment_ViewBinding(WorldFragment t, View view) {
    t.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    t.mTabbar = Utils.findRequiredViewAsType(view, R.id.tabbar, "field 'mTabbar'", GuideTab.class);
    t.mHeader = Utils.findRequiredViewAsType(view, R.id.header, "field 'mHeader'", LinearLayout.class);
    t.mShadow = Utils.findRequiredView(view, R.id.shadow, "field 'mShadow'");
    t.mWorldList = Utils.findRequiredViewAsType(view, R.id.worldList, "field 'mWorldList'", ListView.class);
    t.mDateText = Utils.findRequiredViewAsType(view, R.id.date, "field 'mDateText'", TextView.class);
    t.mMonthText = Utils.findRequiredViewAsType(view, R.id.month, "field 'mMonthText'", TextView.class);
    t.mWeekText = Utils.findRequiredViewAsType(view, R.id.week, "field 'mWeekText'", TextView.class);
    t.mPtrFrameLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    t.mTabBackground = Utils.findRequiredView(view, R.id.tabbar_background, "field 'mTabBackground'");
    t.mContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mContainer'", LinearLayout.class);
    t.mWarpper = Utils.findRequiredViewAsType(view, R.id.wrapper, "field 'mWarpper'", FrameLayout.class);
    t.mViewStub = Utils.findRequiredViewAsType(view, R.id.empty_view, "field 'mViewStub'", ViewStub.class);
  }

  /**
   * Does nothing; WorldFragment.onDestroyView itself clears mPtrFrameLayout and mWorldList.
   */
  @Override public void unbind() {
  }
}
