/*
 * Keeps a reference to the WidgetSettingActivity as a WidgetSettingAdapter.SettingListener, and
 * declares no methods beyond its constructor.
 */
package com.calvotro.myweather;

import com.calvotro.myweather.ui.activity.WidgetSettingActivity;

public class WidgetSettingCallback implements WidgetSettingAdapter.SettingListener {
    public final WidgetSettingActivity activity;

    public WidgetSettingCallback(WidgetSettingActivity activity) {
        this.activity = activity;
    }

}
