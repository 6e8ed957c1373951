/*
 * Opens SettingPushActivity from the intent the settings list's row type 8 starts, then checks
 * that each push switch and the push style write their preferences and that the AlarmManager's
 * alarms follow. The asserts tell alarms apart by PendingIntent request code: 0 for today, 1 for
 * tomorrow, 2 for bad weather, 3 for stay-at-home. The second test moves on to
 * SettingPushTimeActivity, picks times and checks the stored offsets, the alarms' clock times and
 * the push screen's labels after it resumes.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvotro.myweather.ui.activity.SettingActivity;
import com.calvotro.myweather.ui.activity.SettingPushActivity;
import com.calvotro.myweather.ui.activity.SettingPushTimeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The push switches, style and times, each saved and the alarms set again. */
public class PushSettingsTest extends AppTest {

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The push screen as the settings list's notification row opens it. */
    private ActivityController<SettingPushActivity> openFromSettings() {
        // The built-in cities are saved before the settings screen is set up, so it starts with
        // cities present.
        MainPages.saveBuiltInCities(context);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingsTest.row(settings, 8).performClick();
        // The click's started intent is taken from the shadow and replayed into a new controller,
        // so the push screen receives exactly the extras the settings screen sent.
        Intent push = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(SettingPushActivity.class, push).setup();
    }

    private static CompoundButton switchOf(View row) {
        // The row's switch is the first child of its widget_frame container; the cast fails if
        // that child is not a CompoundButton.
        return (CompoundButton) ((ViewGroup) row.findViewById(R.id.widget_frame)).getChildAt(0);
    }

    /** The alarm of one PendingIntent request code of AppUtils.schedulePushAlarms, or null. */
    private ScheduledAlarm alarm(int requestCode) {
        // Walks every alarm the shadow AlarmManager holds and returns the first whose
        // PendingIntent has the request code; alarms with no PendingIntent are skipped.
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return alarm;
            }
        }
        return null;
    }

    private static void pickTime(View row, int hour, int minute) {
        row.performClick();
        // The row click must leave a TimePickerDialog as the newest dialog. updateTime sets the
        // picker, and the positive button commits the choice.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String timeOfDay(long millis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        // Keeps only hour and minute in the default time zone, so an alarm set for 07:30 on any
        // date compares equal to "07:30".
        return String.format("%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
    }

    @Test
    public void pushSwitchesAndStyleAreSavedAndTheAlarmsFollow() throws Exception {
        SettingPushActivity push = openFromSettings().get();
        assertEquals(push.getString(R.string.settings_push_today), ((TextView) push.mPushTodayView.findViewById(R.id.title)).getText().toString());
        assertTrue(switchOf(push.mPushBadView).isChecked());
        assertFalse(switchOf(push.mPushStayView).isChecked());
        assertTrue(switchOf(push.mPushTodayView).isChecked());
        assertTrue(switchOf(push.mPushTomorrowView).isChecked());

        // Turning today off must remove alarm 0 while alarm 1 stays set, so each switch
        // reschedules its own alarm and does not clear all of them.
        push.mPushTodayView.performClick();
        assertFalse(prefs().getBoolean("preference_push_today_weather", true));
        assertEquals(null, alarm(0));
        assertTrue(alarm(1) != null);
        push.mPushTomorrowView.performClick();
        assertFalse(prefs().getBoolean("preference_push_tomorrow_weather", true));
        assertEquals(null, alarm(1));
        push.mPushBadView.performClick();
        assertFalse(prefs().getBoolean("preference_push_bad_weather", true));
        assertEquals(null, alarm(2));
        push.mPushStayView.performClick();
        assertTrue(prefs().getBoolean("preference_push_stay_weather", false));
        assertTrue(alarm(3) != null);

        push.mPushStyleView.performClick();
        AlertDialog styles = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks position 2 of the style list; the saved int and the row's value text both use that
        // index into pushStyles.
        styles.getListView().performItemClick(null, 2, 2);
        assertEquals(2, prefs().getInt("preference_push_style", 0));
        assertEquals(push.pushStyles[2], ((TextView) push.mPushStyleView.findViewById(R.id.value)).getText().toString());
    }

    @Test
    public void pushTimesStartAt8And17AndEachRowSetsItsOwnAlarm() throws Exception {
        // The 24-hour preference is set before opening, so the defaults show as 08:00 and 17:00.
        prefs().edit().putBoolean("preference_24_hour", true).commit();
        ActivityController<SettingPushActivity> controller = openFromSettings();
        SettingPushActivity push = controller.get();
        assertEquals("08:00", push.timeTodayText.getText().toString());
        assertEquals("17:00", push.timeTomorrowText.getText().toString());

        push.mPushTimeView.performClick();
        Intent timeScreen = shadowOf(push).getNextStartedActivity();
        assertEquals(SettingPushTimeActivity.class.getName(), timeScreen.getComponent().getClassName());
        // The push screen is paused while the time screen runs and resumed at the end, which
        // checks that resuming shows the new times.
        controller.pause();
        SettingPushTimeActivity times = Robolectric.buildActivity(SettingPushTimeActivity.class, timeScreen).setup().get();
        TextView todayValue = times.mTimeTodayView.findViewById(R.id.value);
        assertEquals("08:00", todayValue.getText().toString());

        pickTime(times.mTimeTodayView, 7, 30);
        assertEquals("07:30", todayValue.getText().toString());
        // Times are stored as milliseconds since midnight: 7:30 is 7 × 3600000 + 30 × 60000 =
        // 27000000.
        assertEquals(7 * 3600000L + 30 * 60000L, prefs().getLong("preference_push_time_today", 0));
        // Picking today's time writes only its own key; tomorrow's key stays absent until its row
        // is used.
        assertFalse(prefs().contains("preference_push_time_tomorrow"));
        assertEquals("07:30", timeOfDay(alarm(0).triggerAtTime));

        pickTime(times.mTimeTomorrowView, 18, 45);
        // 18:45 is 18 × 3600000 + 45 × 60000 = 67500000; setting it leaves today's stored value
        // and alarm 0 unchanged.
        assertEquals(18 * 3600000L + 45 * 60000L, prefs().getLong("preference_push_time_tomorrow", 0));
        assertEquals(7 * 3600000L + 30 * 60000L, prefs().getLong("preference_push_time_today", 0));
        assertEquals("18:45", timeOfDay(alarm(1).triggerAtTime));
        assertEquals("07:30", timeOfDay(alarm(0).triggerAtTime));

        controller.resume();
        assertEquals("07:30", push.timeTodayText.getText().toString());
        assertEquals("18:45", push.timeTomorrowText.getText().toString());
    }
}
