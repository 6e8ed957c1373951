package com.calvotro.myweather.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.calvotro.myweather.R;
import com.calvotro.myweather.ViewFinder;

/**
 * Assigns the four settings-screen views from the source to the target's public fields. unbind
 * clears nothing, so these references stay set after it is called.
 */
public class WidgetSettingActivity_ViewBinding implements Unbinder {
  public WidgetSettingActivity_ViewBinding(WidgetSettingActivity target, View source) {
    target.mSettingList = ViewFinder.findRequiredView(source, R.id.list_settings, "field 'mSettingList'", ListView.class);
    target.mWidgetContainer = ViewFinder.findRequiredView(source, R.id.view_container, "field 'mWidgetContainer'", CardView.class);
    target.mViewWarpper = ViewFinder.findRequiredView(source, R.id.wrapper, "field 'mViewWarpper'", FrameLayout.class);
    target.mImageBg = ViewFinder.findRequiredView(source, R.id.image_bg, "field 'mImageBg'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
