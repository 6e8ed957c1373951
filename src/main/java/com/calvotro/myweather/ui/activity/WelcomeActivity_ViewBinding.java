/*
 * Binds the welcome ViewPager into WelcomeActivity and throws if its id is missing or is not a
 * ViewPager.
 */
package com.calvotro.myweather.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    target.mViewPager = Utils.findRequiredViewAsType(source, 2131296744, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
  }
}
