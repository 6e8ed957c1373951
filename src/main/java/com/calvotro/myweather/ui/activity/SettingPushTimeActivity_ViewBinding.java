package com.calvotro.myweather.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.R;
import butterknife.Unbinder;

import com.calvotro.myweather.ViewFinder;

/**
 * Binds the two time rows and the two dividers. This must run before onCreate reads mTimeTodayView
 * or mTimeTomorrowView.
 */
public class SettingPushTimeActivity_ViewBinding implements Unbinder {
  public SettingPushTimeActivity_ViewBinding(SettingPushTimeActivity target, View source) {
    target.mTimeTodayView = ViewFinder.findRequiredView(source, 2131296722, "field 'mTimeTodayView'");
    target.mTimeTomorrowView = ViewFinder.findRequiredView(source, 2131296723, "field 'mTimeTomorrowView'");
    target.mLine1 = ViewFinder.findRequiredViewAsType(source, R.id.line1, "field 'mLine1'", ImageView.class);
    target.mLine2 = ViewFinder.findRequiredViewAsType(source, 2131296510, "field 'mLine2'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
