/*
 * Assigns the four required views of the widget settings layout to the activity's public fields by
 * resource id. ButterKnife's Utils throws when an id is not found or its view has another type,
 * and the string arguments name the field in that error.
 */
package com.calvotro.myweather.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvotro.myweather.R;

public class WidgetSettingActivity_ViewBinding implements Unbinder {
  public WidgetSettingActivity_ViewBinding(WidgetSettingActivity target, View source) {
    target.mSettingList = Utils.findRequiredViewAsType(source, R.id.list_settings, "field 'mSettingList'", ListView.class);
    target.mWidgetContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'mWidgetContainer'", CardView.class);
    target.mViewWarpper = Utils.findRequiredViewAsType(source, R.id.wrapper, "field 'mViewWarpper'", FrameLayout.class);
    target.mImageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'mImageBg'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
