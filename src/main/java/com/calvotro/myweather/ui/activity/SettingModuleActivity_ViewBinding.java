package com.calvotro.myweather.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobeta.android.dslv.DragSortListView;

public class SettingModuleActivity_ViewBinding implements Unbinder {
  public SettingModuleActivity_ViewBinding(SettingModuleActivity target, View source) {
    // Assigns the drag-sortable list straight into the target's field; the quoted text gives
    // Utils the field's name as a label.
    target.mModuleList = Utils.findRequiredViewAsType(source, 2131296534, "field 'mModuleList'", DragSortListView.class);
  }

  @Override
  public void unbind() {
  }
}
