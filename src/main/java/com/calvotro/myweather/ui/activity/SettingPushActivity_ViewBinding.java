/*
 * Copies views from the inflated layout into SettingPushActivity's public fields. The six rows are
 * bound as plain Views, and the dividers and hint are bound with a type check.
 * Utils.findRequiredView and findRequiredViewAsType throw if an id is missing, naming the quoted
 * field in the message.
 */
package com.calvotro.myweather.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.calvotro.myweather.R;

public class SettingPushActivity_ViewBinding implements Unbinder {
  public SettingPushActivity_ViewBinding(SettingPushActivity target, View source) {
    // Rows are bound as plain View because the activity only searches inside them and sets click
    // listeners.
    target.mPushBadView = Utils.findRequiredView(source, 2131296566, "field 'mPushBadView'");
    target.mPushStayView = Utils.findRequiredView(source, 2131296567, "field 'mPushStayView'");
    target.mPushTodayView = Utils.findRequiredView(source, 2131296570, "field 'mPushTodayView'");
    target.mPushTomorrowView = Utils.findRequiredView(source, 2131296571, "field 'mPushTomorrowView'");
    target.mPushTimeView = Utils.findRequiredView(source, 2131296569, "field 'mPushTimeView'");
    target.mPushStyleView = Utils.findRequiredView(source, 2131296568, "field 'mPushStyleView'");
    target.mLine1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'mLine1'", ImageView.class);
    target.mLine2 = Utils.findRequiredViewAsType(source, 2131296510, "field 'mLine2'", ImageView.class);
    target.mLine3 = Utils.findRequiredViewAsType(source, R.id.line3, "field 'mLine3'", ImageView.class);
    target.mLine4 = Utils.findRequiredViewAsType(source, 2131296512, "field 'mLine4'", ImageView.class);
    target.mLine5 = Utils.findRequiredViewAsType(source, 2131296513, "field 'mLine5'", ImageView.class);
    target.mLine6 = Utils.findRequiredViewAsType(source, 2131296514, "field 'mLine6'", ImageView.class);
    target.mHintText = Utils.findRequiredViewAsType(source, 2131296445, "field 'mHintText'", TextView.class);
  }

  /**
   * No fields are cleared; the target keeps its views after unbind.
   */
  @Override
  public void unbind() {
  }
}
