/*
 * Rebuilds every repeating alarm the app schedules from current preferences and stored widgets:
 * daily pushes for today and tomorrow, a periodic bad-weather check, widget refresh, and a
 * once-a-minute tick for time widgets. Each alarm is cancelled first and set again only when its
 * feature is on, so after any setting change only the enabled ones remain. All push alarms share
 * one intent carrying the city token, told apart by EXTRA_PUSH_TYPE and by a distinct request
 * code.
 */
package com.calvotro.myweather.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calvotro.myweather.R;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.presenter.Presenter;
import com.calvotro.myweather.ui.receiver.PushReceiver;
import com.calvotro.myweather.ui.receiver.TimeChangeReceiver;
import com.calvotro.myweather.ui.receiver.WidgetRefreshReceiver;

import java.util.Calendar;
import java.util.List;

public class AlarmHelper {
    public static void resetAllPushAlarm(Context context) {
        Presenter mPresenter = new Presenter(context);
        String token = SharedPreferenceHelper.getPushCityToken(context.getApplicationContext());
        // Without a saved push city, the first stored location becomes it and is saved. With no
        // locations at all, the method returns before touching any alarm.
        if (token == null) {
            List<LocationInfo> infos = mPresenter.getAllLocationInfos();
            if (infos != null && infos.size() > 0) {
                token = infos.get(0).getToken();
                SharedPreferenceHelper.setPushCityToken(context.getApplicationContext(), token);
            } else {
                return;
            }
        }
        boolean isBadEnabled = SharedPreferenceHelper.isPushBadEnable(context.getApplicationContext());
        boolean isStayEnabled = SharedPreferenceHelper.isPushStayEnable(context.getApplicationContext());
        boolean isTodaynabled = SharedPreferenceHelper.isPushTodayEnable(context.getApplicationContext());
        boolean isTomorrowEnabled = SharedPreferenceHelper.isPushTomorrowEnable(context.getApplicationContext());
        // Time widgets count as enabled when the presenter lists at least one time widget id.
        boolean isTimeWidgetsEnabled = mPresenter.getAllTimeWidgetIds().size() == 0 ? false : true;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Intent intentPush = new Intent(context, PushReceiver.class);
            intentPush.setAction("com.calvotro.myweather.ACTION_PUSH");
            intentPush.putExtra("EXTRA_TOKEN", token);
            intentPush.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            Calendar nowTime = Calendar.getInstance();
            Calendar alarmTodayTime = Calendar.getInstance();
            Calendar alarmTomorrowTime = Calendar.getInstance();
            alarmTodayTime.setTimeInMillis(SharedPreferenceHelper.getPushTimeToday(context.getApplicationContext()));
            alarmTomorrowTime.setTimeInMillis(SharedPreferenceHelper.getPushTimeTomorrow(context.getApplicationContext()));
            // Only the time of day is kept from each saved push time, and the date is moved to
            // today, so a saved 07:30 becomes 07:30 today.
            int today = nowTime.get(Calendar.DAY_OF_YEAR);
            int year = nowTime.get(Calendar.YEAR);
            alarmTodayTime.set(Calendar.YEAR, year);
            alarmTomorrowTime.set(Calendar.YEAR, year);
            alarmTodayTime.set(Calendar.DAY_OF_YEAR, today);
            alarmTomorrowTime.set(Calendar.DAY_OF_YEAR, today);

            // A time that has already passed today moves to tomorrow. Calendar is lenient by
            // default, so day-of-year 366 in a non-leap year resolves to the first day of the next
            // year.
            if (alarmTodayTime.compareTo(nowTime) < 0) {
                alarmTodayTime.set(Calendar.DAY_OF_YEAR, today + 1);
                alarmTodayTime.set(Calendar.YEAR, year);
            }
            if (alarmTomorrowTime.compareTo(nowTime) < 0) {
                alarmTomorrowTime.set(Calendar.DAY_OF_YEAR, today + 1);
                alarmTomorrowTime.set(Calendar.YEAR, year);
            }

            intentPush.putExtra("EXTRA_PUSH_TYPE", 0);
            // Request codes 0 to 4 keep these PendingIntents apart, since intent extras do not
            // count when PendingIntents are matched. FLAG_UPDATE_CURRENT writes the current
            // EXTRA_PUSH_TYPE into a matching existing one.
            PendingIntent pendingIntentToday = PendingIntent.getBroadcast(context, 0, intentPush, PendingIntent.FLAG_UPDATE_CURRENT);
            // Cancelling before the enabled check removes any alarm whose setting was turned off.
            alarmManager.cancel(pendingIntentToday);
            if (isTodaynabled) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTodayTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                        pendingIntentToday);
            }

            intentPush.putExtra("EXTRA_PUSH_TYPE", 1);

            PendingIntent pendingIntentTomorrow = PendingIntent.getBroadcast(context, 1, intentPush, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntentTomorrow);
            if (isTomorrowEnabled) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTomorrowTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                        pendingIntentTomorrow);
            }

            intentPush.putExtra("EXTRA_PUSH_TYPE", 2);
            PendingIntent pendingIntentBad = PendingIntent.getBroadcast(context, 2, intentPush, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntentBad);
            if (isBadEnabled) {
                // first check ten minutes from now
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nowTime.getTimeInMillis() + 600000L,
                        context.getApplicationContext().getResources().getInteger(R.integer.push_bad_time), pendingIntentBad);
            }

            Intent intentRefreshStay = new Intent(context, WidgetRefreshReceiver.class);

            PendingIntent pendingIntentRefreshStay = PendingIntent.getBroadcast(context, 3, intentRefreshStay, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntentRefreshStay);
            // Widget refresh runs when any widget exists or the stay option is on, first firing
            // ten minutes from now.
            if (mPresenter.getAllWidgetIds().size() > 0 || isStayEnabled) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nowTime.getTimeInMillis() + 600000L,
                        context.getApplicationContext().getResources().getInteger(R.integer.widget_refresh_millis), pendingIntentRefreshStay);
            }

            // With stay on, a push of type 3 is sent at once rather than by alarm; otherwise the
            // notification with id 2 is removed.
            if (isStayEnabled) {
                intentPush.putExtra("EXTRA_PUSH_TYPE", 3);
                context.sendBroadcast(intentPush);
            } else {
                NotificationManager mNotifyMgr = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyMgr.cancel(2);
            }

            Intent intent1 = new Intent(context, TimeChangeReceiver.class);
            intent1.setAction("com.calvotro.myweather.ACTION_TIME_TICK");
            PendingIntent pendingIntentTime = PendingIntent.getBroadcast(context, 4, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntentTime);
            // Uses RTC rather than RTC_WAKEUP, so the tick does not wake a sleeping device.
            if (isTimeWidgetsEnabled) {
                // start at the beginning of the next minute
                nowTime.setTimeInMillis(System.currentTimeMillis());
                // Example: if this runs at 10:15:42.300, the first tick is set for 10:16:00.000
                // and then repeats every 60000 ms.
                nowTime.add(Calendar.MINUTE, 1);
                nowTime.set(Calendar.SECOND, 0);
                nowTime.set(Calendar.MILLISECOND, 0);
                alarmManager.setRepeating(AlarmManager.RTC, nowTime.getTimeInMillis(), 60000L, pendingIntentTime);
            }
        }
    }
}
