package com.calvotro.myweather;

import android.widget.TextView;

import com.calvotro.myweather.ui.activity.SettingPushTimeActivity;

import java.util.Calendar;

/**
 * Picks the time of tomorrow's forecast push, as PushTimeTodayClickListener does for today's.
 */
public class PushTimeTomorrowClickListener extends PushTimeTodayClickListener {

    public PushTimeTomorrowClickListener(SettingPushTimeActivity activity, Calendar time, TextView valueView) {
        super(activity, time, valueView);
    }

    @Override
    public void save(long timeMillis) {
        AppSettings.setPushTimeTomorrow(activity, timeMillis);
    }
}
