/*
 * Binds the two time rows as plain Views and the two dividers as ImageViews into
 * SettingPushTimeActivity; a missing id makes Utils throw, naming the quoted field.
 */
package com.calvotro.myweather.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.calvotro.myweather.R;

public class SettingPushTimeActivity_ViewBinding implements Unbinder {
  public SettingPushTimeActivity_ViewBinding(SettingPushTimeActivity target, View source) {
    target.mTimeTodayView = Utils.findRequiredView(source, 2131296722, "field 'mTimeTodayView'");
    target.mTimeTomorrowView = Utils.findRequiredView(source, 2131296723, "field 'mTimeTomorrowView'");
    target.mLine1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'mLine1'", ImageView.class);
    target.mLine2 = Utils.findRequiredViewAsType(source, 2131296510, "field 'mLine2'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
