/*
 * Checks which alarms are set from saved cities, push settings and bound widgets, after a boot
 * broadcast, a weather answer and direct scheduling calls. Alarms are told apart by their
 * PendingIntent request codes. From the asserts: 0 is today's push, 1 tomorrow's push, 2 the
 * bad-air push, 3 the widget refresh and 4 the minute tick. London at index 0 and Beijing at index
 * 1 are saved first in each test.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.calvotro.myweather.ui.receiver.PushReceiver;
import com.calvotro.myweather.ui.receiver.TimeChangeReceiver;
import com.calvotro.myweather.ui.receiver.WidgetRefreshReceiver;
import com.calvotro.myweather.ui.widget.WidgetList;
import com.calvotro.myweather.ui.widget.WidgetTimeTemp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** The push, bad-air, widget-refresh and minute alarms follow the settings and widgets. */
public class AlarmScheduleTest extends AppTest {

    private void saveCities() {
        AppSettings.getLocationPrefs(context).edit()
                .putString("london", "{\"token\":\"london\",\"name\":\"London\",\"nameEn\":\"London\",\"index\":0}")
                .putString("beijing", "{\"token\":\"beijing\",\"name\":\"Beijing\",\"nameEn\":\"Beijing\",\"index\":1}")
                .commit();
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf(context.getSystemService(AlarmManager.class));
    }

    /** The scheduled alarms by the request code of their PendingIntent. */
    private Map<Integer, ScheduledAlarm> alarms() {
        // Two alarms with the same request code keep only the later one here, so the size checks
        // count distinct codes.
        Map<Integer, ScheduledAlarm> alarms = new HashMap<>();
        for (ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            alarms.put(shadowOf(alarm.operation).getRequestCode(), alarm);
        }
        return alarms;
    }

    /**
     * The next wall-clock time at hour:minute: at 21:00 next(20, 0) gives tomorrow 20:00, while
     * next(7, 30) at 06:00 gives today 07:30.
     */
    private static long next(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (time.getTimeInMillis() < System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_YEAR, 1);
        }
        return time.getTimeInMillis();
    }

    private static Intent intentOf(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /**
     * The push alarms share one Intent that the code fills between the PendingIntents; a device
     * keeps a copy in each, Robolectric keeps the Intent itself, so their push type is read from the
     * alarm that the code fills last (bad air) only.
     */
    @Test
    public void bootSchedulesThePushesAtTheSavedTimesAndTheBadAirAlarmPushes() throws Exception {
        saveCities();
        AppSettings.setPushCityToken(context, "beijing");
        AppSettings.setPushTimeToday(context, next(7, 30));
        AppSettings.setPushTimeTomorrow(context, next(20, 0));

        // The boot broadcast alone must schedule the saved push times.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> !alarmManager().getScheduledAlarms().isEmpty());

        Map<Integer, ScheduledAlarm> alarms = alarms();
        // The key set is the failure message, so a wrong count shows which codes were set.
        assertEquals(alarms.keySet().toString(), 3, alarms.size());
        assertEquals(next(7, 30), alarms.get(0).getTriggerAtMs());
        assertEquals(next(20, 0), alarms.get(1).getTriggerAtMs());
        // Tomorrow's push repeats daily; the bad-air alarm repeats at the interval in the
        // push_bad_time resource.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(1).getIntervalMs());
        ScheduledAlarm badAir = alarms.get(2);
        assertEquals(context.getResources().getInteger(R.integer.push_bad_time), badAir.getIntervalMs());
        assertEquals(PushReceiver.class.getName(), intentOf(badAir).getComponent().getClassName());
        assertEquals("beijing", intentOf(badAir).getStringExtra("EXTRA_TOKEN"));

        // Firing the bad-air alarm by hand must make PushReceiver post notification 3.
        badAir.operation.send();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(notifications).getNotification(3) != null);
        assertNotNull(shadowOf(notifications).getNotification(3));
    }

    @Test
    public void weatherAnswerSchedulesTheAlarms() throws Exception {
        saveCities();
        // With the default settings a weather answer schedules the same three push alarms as boot.
        new WeatherRepository(context).refreshWeatherData(true);
        waitFor(() -> !alarmManager().getScheduledAlarms().isEmpty());

        assertEquals(alarms().keySet().toString(), 3, alarms().size());
    }

    @Test
    public void eachAlarmIsCancelledWhenItsSettingIsOff() throws Exception {
        saveCities();
        AppSettings.setPushStayWeatherEnabled(context, true);
        AppUtils.schedulePushAlarms(context);
        // With no push city set, the first saved city by index, London, is used.
        assertEquals("london", AppSettings.pushCityToken);
        Map<Integer, ScheduledAlarm> alarms = alarms();
        // Turning on the stay setting adds the fourth alarm, code 3, aimed at
        // WidgetRefreshReceiver.
        assertEquals(alarms.keySet().toString(), 4, alarms.size());
        assertEquals(WidgetRefreshReceiver.class.getName(), intentOf(alarms.get(3)).getComponent().getClassName());

        AppSettings.setPushTodayWeatherEnabled(context, false);
        AppSettings.setPushTomorrowWeatherEnabled(context, false);
        AppSettings.setPushBadWeatherEnabled(context, false);
        AppSettings.setPushStayWeatherEnabled(context, false);
        AppUtils.schedulePushAlarms(context);
        // With all four settings off and no widgets bound, every alarm is cancelled.
        assertTrue(alarms().toString(), alarms().isEmpty());
    }

    @Test
    public void widgetsKeepTheRefreshAlarmAndClockWidgetsTheMinuteTick() throws Exception {
        saveCities();
        AppSettings.setPushTodayWeatherEnabled(context, false);
        AppSettings.setPushTomorrowWeatherEnabled(context, false);
        AppSettings.setPushBadWeatherEnabled(context, false);
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);

        // A list widget alone keeps refresh alarm 3, though every push setting is off.
        shadowOf(widgets).bindAppWidgetId(1, new ComponentName(context, WidgetList.class));
        AppUtils.schedulePushAlarms(context);
        assertEquals(alarms().keySet().toString(), 1, alarms().size());
        assertNotNull(alarms().get(3));

        shadowOf(widgets).bindAppWidgetId(2, new ComponentName(context, WidgetTimeTemp.class));
        AppUtils.schedulePushAlarms(context);
        ScheduledAlarm tick = alarms().get(4);
        assertEquals(2, alarms().size());
        assertEquals(TimeChangeReceiver.class.getName(), intentOf(tick).getComponent().getClassName());
        assertEquals(60 * 1000, tick.getIntervalMs());
        // The tick starts on a whole minute since the epoch and repeats every 60 000 ms.
        assertEquals(0, tick.getTriggerAtMs() % 60000);
    }
}
