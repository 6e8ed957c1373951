/*
 * Assigns ShareFragment's bound view fields by looking up each id in the inflated layout and
 * checking its type; ButterKnife.bind in onCreateView constructs it.
 */
package com.calvotro.myweather.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.calvotro.clhaze.R;
import butterknife.internal.Utils;
import com.calvotro.myweather.ui.views.GuideTab;

public class ShareFragment_ViewBinding implements Unbinder {
  public ShareFragment_ViewBinding(ShareFragment target, View source) {
    // findRequiredViewAsType fails with an error that names the field when the id is missing or
    // the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabbar = Utils.findRequiredViewAsType(source, R.id.tabbar, "field 'mTabbar'", GuideTab.class);
    target.mViewPagerShare = Utils.findRequiredViewAsType(source, R.id.vp_share, "field 'mViewPagerShare'", ViewPager.class);
    target.mButtonShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mButtonShare'", Button.class);
    target.mViewStub = Utils.findRequiredViewAsType(source, R.id.vs_container, "field 'mViewStub'", ViewStub.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  /**
   * Clears nothing, so the fields keep their views; ShareFragment drops mTabbar itself in
   * onDestroyView.
   */
  @Override
  public void unbind() {
  }
}
