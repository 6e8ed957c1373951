/*
 * Binds TodayFragment's one view field, the location pager; unbind clears nothing.
 */
package com.calvotro.myweather.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.calvotro.clhaze.R;
import butterknife.internal.Utils;

public class TodayFragment_ViewBinding implements Unbinder {
  public TodayFragment_ViewBinding(TodayFragment target, View source) {
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_today, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
  }
}
