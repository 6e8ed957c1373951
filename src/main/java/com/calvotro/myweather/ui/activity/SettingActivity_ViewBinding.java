package com.calvotro.myweather.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvotro.myweather.R;

@SuppressWarnings("all")
public class SettingActivity_ViewBinding implements Unbinder {

  /**
   * Binds the settings list. The layout must contain setting_list.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View root) {
    target.mListSetting = Utils.findRequiredViewAsType(root, R.id.setting_list, "field 'mListSetting'", ListView.class);
  }

  @Override
  public void unbind() {
  }
}
