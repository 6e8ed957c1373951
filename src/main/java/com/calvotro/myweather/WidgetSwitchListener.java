/*
 * Swaps the three widget preview images each time the preview animation repeats, alternating
 * between the static and the animated drawable sets. It reads and writes the shared
 * animationEnabled flag on SettingWidgetsActivity, so each repeat picks the set not shown by the
 * previous one.
 */
package com.calvotro.myweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvotro.myweather.ui.activity.SettingWidgetsActivity;

public class WidgetSwitchListener extends AnimatorListenerAdapter {

    public final SettingWidgetsActivity activity;

    public WidgetSwitchListener(SettingWidgetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        // The flag is true after the animated set has been shown. In that case the static set is
        // loaded and the flag is cleared; otherwise the animated set is loaded and the flag is
        // set.
        if (activity.animationEnabled) {
            activity.previewSwitcher1.setImageResource(R.drawable.location_list_widget_preview_1);
            activity.previewSwitcher2.setImageResource(R.drawable.location_list_widget_preview_2);
            activity.previewSwitcher3.setImageResource(R.drawable.location_list_widget_preview_3);
            activity.animationEnabled = false;
        } else {
            activity.previewSwitcher1.setImageResource(R.drawable.location_list_widget_preview_1_anim);
            activity.previewSwitcher2.setImageResource(R.drawable.location_list_widget_preview_2_anim);
            activity.previewSwitcher3.setImageResource(R.drawable.location_list_widget_preview_3_anim);
            activity.animationEnabled = true;
        }
    }

}
