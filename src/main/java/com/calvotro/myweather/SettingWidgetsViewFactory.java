/*
 * Supplies child views to a ViewSwitcher, which calls makeView for its two children; each call
 * returns a new, unconfigured ImageView created with the activity as context.
 */
package com.calvotro.myweather;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.calvotro.myweather.ui.activity.SettingWidgetsActivity;

/**
 * 为 ViewSwitcher 创建 ImageView。
 */
public class SettingWidgetsViewFactory implements ViewSwitcher.ViewFactory {
    public final SettingWidgetsActivity activity;

    public SettingWidgetsViewFactory(SettingWidgetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        return new ImageView(activity);
    }
}
