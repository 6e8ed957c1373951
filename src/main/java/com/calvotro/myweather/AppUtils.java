/*
 * Static helpers used across the app: a lazily cached string array from resources, a
 * package-installed check, a mapping from a language index to a Locale, manifest metadata lookup,
 * and schedulePushAlarms. schedulePushAlarms finds the push city token (the saved preference, or
 * else the first saved location), reads the push switches from AppSettings, then cancels and sets
 * again the AlarmManager broadcasts for the morning, evening and alert pushes, widget refresh and
 * a per-minute time tick. Because each alarm is cancelled before it may be set, calling it again
 * replaces alarms instead of adding more; onActivityDestroyed only reruns it.
 */
package com.calvotro.myweather;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.receiver.PushReceiver;
import com.calvotro.myweather.ui.receiver.TimeChangeReceiver;
import com.calvotro.myweather.ui.receiver.WidgetRefreshReceiver;
import com.calvotro.myweather.ui.widget.WidgetTimeSingle;
import com.calvotro.myweather.ui.widget.WidgetTimeSquare;
import com.calvotro.myweather.ui.widget.WidgetTimeTemp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具
 */

public class AppUtils {
    /**
     * Filled by the first getResourceStrings call and reused afterwards; it is public and static,
     * so other code can read it directly.
     */
    public static String[] resourceStrings;

    /**
     * The Context is only used on the first call; later calls return the cached array whatever
     * context is passed.
     */
    public static String[] getResourceStrings(Context ctx) {
        if (AppUtils.resourceStrings == null) {
            AppUtils.resourceStrings = ctx.getResources().getStringArray(2130903056);
        }
        return AppUtils.resourceStrings;
    }

    /**
     * Scans every installed package with a case-insensitive name match; a null list or no match
     * gives false. Flag 0 asks for no extra package details.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo info = installedPackages.get(i);
                if (info.packageName.equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Index 0 and any unknown index both fall back to the device default, e.g. 2 gives simplified
     * Chinese and 7 gives the default locale.
     */
    public static Locale getLocaleByIndex(int index) {
        switch (index) {
            case 1:
                return Locale.ENGLISH;
            case 2:
                return Locale.SIMPLIFIED_CHINESE;
            case 3:
                return Locale.TAIWAN;
            case 4:
                return Locale.TRADITIONAL_CHINESE;
            case 0:
                return Locale.getDefault();
            default:
                return Locale.getDefault();
        }
    }

    public static void schedulePushAlarms(Context context) {
        WeatherRepository repository = new WeatherRepository(context);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The saved token is copied into AppSettings.pushCityToken on every call, before any
        // fallback, so the static field matches the preference.
        AppSettings.pushCityToken = prefs.getString("preference_push_city_token", null);
        String pushCityToken = AppSettings.pushCityToken;
        // 如果没有默认定位的城市就拿列表的第一个城市
        if (pushCityToken == null) {
            List<LocationInfo> locationInfoList = repository.getLocationList();
            if (locationInfoList.size() > 0) {
                pushCityToken = locationInfoList.get(0).getToken();
                // The fallback token is saved so that later calls find it directly in the
                // preference.
                AppSettings.setPushCityToken(context.getApplicationContext(), pushCityToken);
            } else {
                return;// there is not any location
            }
        }
        // AppSettings is loaded only once; the four switches below are read from its static
        // fields: bad weather drives the alert alarm, stay weather the ongoing notification, today
        // the morning push and tomorrow the evening push.
        if (!AppSettings.loaded) {
            AppSettings.load(context.getApplicationContext());
        }
        boolean alertsEnabled = AppSettings.pushBadWeatherEnabled;
        if (!AppSettings.loaded) {
            AppSettings.load(context.getApplicationContext());
        }
        boolean notificationEnabled = AppSettings.pushStayWeatherEnabled;
        if (!AppSettings.loaded) {
            AppSettings.load(context.getApplicationContext());
        }
        boolean morningEnabled = AppSettings.pushTodayWeatherEnabled;
        if (!AppSettings.loaded) {
            AppSettings.load(context.getApplicationContext());
        }
        boolean eveningEnabled = AppSettings.pushTomorrowWeatherEnabled;
        ComponentName tempWidget = new ComponentName(repository.appContext, WidgetTimeTemp.class);
        ComponentName squareWidget = new ComponentName(repository.appContext, WidgetTimeSquare.class);
        ComponentName singleWidget = new ComponentName(repository.appContext, WidgetTimeSingle.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(repository.appContext);
        int[] mWidgetIds = appWidgetManager.getAppWidgetIds(tempWidget);
        int[] squareWidgetIds = appWidgetManager.getAppWidgetIds(squareWidget);
        int[] mSingleIds = appWidgetManager.getAppWidgetIds(singleWidget);

        List<Integer> allWidgetIds = new ArrayList<>();
        for (int i = 0; i < mWidgetIds.length; i++) {
            allWidgetIds.add(mWidgetIds[i]);
        }
        for (int i = 0; i < squareWidgetIds.length; i++) {
            allWidgetIds.add(squareWidgetIds[i]);
        }
        for (int i = 0; i < mSingleIds.length; i++) {
            allWidgetIds.add(mSingleIds[i]);
        }
        // True when at least one widget of any of the three providers is placed; only the
        // per-minute tick alarm depends on it.
        boolean hasWidget = allWidgetIds.size() != 0;

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without an alarm service the method returns early, so the notification and tick steps
        // below are skipped as well.
        if (alarmManager == null)
            return;
        // One Intent serves every push type. Request codes 0, 1 and 2 keep the PendingIntents
        // apart, and FLAG_UPDATE_CURRENT makes the EXTRA_PUSH_TYPE set just before each
        // getBroadcast call the one that is delivered.
        Intent morningPushIntent = new Intent(context, PushReceiver.class);
        morningPushIntent.setAction("com.calvotro.myweather.ACTION_PUSH");
        morningPushIntent.putExtra("EXTRA_TOKEN", pushCityToken);
        morningPushIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        Calendar cal = Calendar.getInstance();
        Calendar morning = Calendar.getInstance();
        Calendar evening = Calendar.getInstance();
        // Only the time of day of the saved push times is used: year and day of year are moved to
        // today.
        morning.setTimeInMillis(AppSettings.getPushTimeToday(context.getApplicationContext()));
        evening.setTimeInMillis(AppSettings.getPushTimeTomorrow(context.getApplicationContext()));
        int today = cal.get(Calendar.DAY_OF_YEAR);
        int year = cal.get(Calendar.YEAR);
        morning.set(Calendar.YEAR, year);
        morning.set(Calendar.DAY_OF_YEAR, today);
        evening.set(Calendar.YEAR, year);
        evening.set(Calendar.DAY_OF_YEAR, today);

        // A time that has already passed today moves to tomorrow, e.g. at 09:00 a 07:30 morning
        // push fires tomorrow at 07:30, while a 20:00 evening push stays today.
        if (morning.compareTo(cal) < 0) {
            morning.set(Calendar.DAY_OF_YEAR, today + 1);
            morning.set(Calendar.YEAR, year);
        }
        if (evening.compareTo(cal) < 0) {
            evening.set(Calendar.DAY_OF_YEAR, today + 1);
            evening.set(Calendar.YEAR, year);
        }

        morningPushIntent.putExtra("EXTRA_PUSH_TYPE", 0);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, morningPushIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling first means that turning a switch off removes an alarm set earlier.
        alarmManager.cancel(pendingIntent);
        if (morningEnabled) {
            // Repeats every day from the chosen first time.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, morning.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        morningPushIntent.putExtra("EXTRA_PUSH_TYPE", 1);

        PendingIntent eveningPendingIntent = PendingIntent.getBroadcast(context, 1,
                morningPushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(eveningPendingIntent);
        if (eveningEnabled) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, evening.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, eveningPendingIntent);
        }
        morningPushIntent.putExtra("EXTRA_PUSH_TYPE", 2);

        PendingIntent alertPendingIntent = PendingIntent.getBroadcast(context, 2, morningPushIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(alertPendingIntent);
        if (alertsEnabled) {
            // The first alert check fires 10 minutes from now (1000*60*10 = 600000 ms) and then
            // repeats at an interval taken from an integer resource.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    cal.getTimeInMillis() + 1000 * 60 * 10, context.getApplicationContext().getResources()
                            .getInteger(2131361809), alertPendingIntent);
        }

        Intent widgetIntent = new Intent(context, WidgetRefreshReceiver.class);
        PendingIntent widgetPendingIntent = PendingIntent.getBroadcast(context, 3, widgetIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(widgetPendingIntent);
        // Widget refresh runs when the repository reports any widget or the ongoing notification
        // is on, since both show refreshed data.
        if (repository.getAllWidgetIds().size() > 0 || notificationEnabled) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    cal.getTimeInMillis() + 1000 * 60 * 10, context.getApplicationContext().getResources()
                            .getInteger(2131361812), widgetPendingIntent);
        }
        // When on, a type 3 push is broadcast at once to show the notification; when off, the
        // notification with id 2 is cancelled.
        if (notificationEnabled) {
            morningPushIntent.putExtra("EXTRA_PUSH_TYPE", 3);
            context.sendBroadcast(morningPushIntent);
        } else {
            NotificationManager nm = (NotificationManager)
                    context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(2);
        }

        Intent intent = new Intent(context, TimeChangeReceiver.class);
        intent.setAction("com.calvotro.myweather.ACTION_TIME_TICK");
        PendingIntent timeTickPI = PendingIntent.getBroadcast(context, 4, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(timeTickPI);
        // The tick is aligned to the start of the next minute, e.g. at 10:15:42.300 it first fires
        // at 10:16:00.000 and then every 60000 ms. RTC alarms do not wake the device.
        if (hasWidget) {
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.add(Calendar.MINUTE, 1);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            alarmManager.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(),
                    60 * 1000, timeTickPI);
        }

    }

    /**
     * Called when a push settings screen closes: the alarms are set again from the settings it
     * changed.
     */
    public static void onActivityDestroyed(Activity activity) {
        schedulePushAlarms(activity);
    }

    /**
     * Any failure, such as an unknown package or missing metadata, gives null, and a key that is
     * not there also gives null.
     */
    public static String getMetaDataString(Context context, String key) {
        String str = null;
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            str = applicationInfo.metaData.getString(key);
        } catch (Exception exception) {
            return null;
        }
        return str;
    }
}
