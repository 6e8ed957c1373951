/*
 * Binds the widget ListView and the empty-state ViewStub into SettingWidgetsActivity; Utils throws
 * if either id is missing or has the wrong type.
 */
package com.calvotro.myweather.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingWidgetsActivity_ViewBinding implements Unbinder {
  public SettingWidgetsActivity_ViewBinding(SettingWidgetsActivity target, View source) {
    target.mWidgetList = Utils.findRequiredViewAsType(source, 2131296768, "field 'mWidgetList'", ListView.class);
    target.mStubEmpty = Utils.findRequiredViewAsType(source, 2131296629, "field 'mStubEmpty'", ViewStub.class);
  }

  @Override
  public void unbind() {
  }
}
