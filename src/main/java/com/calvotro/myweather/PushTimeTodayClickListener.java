/*
 * Edits the Calendar it shares with its row in place. The picker opens at that calendar's hour and
 * minute. A choice writes the hour and minute back and zeroes the smaller fields. The millisecond
 * value then goes to save, which PushTimeTomorrowClickListener overrides to store tomorrow's time
 * instead.
 */
package com.calvotro.myweather;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calvotro.myweather.ui.activity.SettingPushTimeActivity;

import java.util.Calendar;

/**
 * Picks the time of today's forecast push, starting from the time the row shows. The new time is
 * saved, shown in the row and the alarms are rescheduled.
 */
public class PushTimeTodayClickListener implements View.OnClickListener {
    public final SettingPushTimeActivity activity;
    /**
     * This calendar is changed in place, so the next tap opens the picker at the last chosen time.
     */
    public final Calendar time;
    public final TextView valueView;

    public PushTimeTodayClickListener(SettingPushTimeActivity activity, Calendar time, TextView valueView) {
        this.activity = activity;
        this.time = time;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                time.set(Calendar.MINUTE, minute);
                // Zeroing seconds and milliseconds makes the stored time fall exactly on the
                // minute. A choice of 7:30 becomes 07:30:00.000 on the calendar's own date.
                time.set(Calendar.SECOND, 0);
                time.set(Calendar.MILLISECOND, 0);
                save(time.getTimeInMillis());
                valueView.setText(Analytics.formatTime(activity, time));
                AppUtils.schedulePushAlarms(activity);
            }
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), AppSettings.isUse24Hour(activity)).show();
    }

    /**
     * onTimeSet calls this through the object, so a subclass's override decides which setting
     * receives the time.
     */
    public void save(long timeMillis) {
        AppSettings.setPushTimeToday(activity, timeMillis);
    }
}
