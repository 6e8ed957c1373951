/*
 * Holds settings in static fields filled from the default preferences on first demand, and reads
 * the rest straight from storage on each call. Each getter backed by a field calls load(Context)
 * while loaded is false, so any of them may come first; later calls return the field without
 * reading storage. Setters change the field at once and write the preference with apply(), which
 * saves in the background. Push times pass between epoch milliseconds and milliseconds of the
 * local day through msOfDay and todayAt.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * The app's settings. The static fields mirror values of the default SharedPreferences and are
 * read there once by load(Context); callers that change a field also write its preference. The
 * other stores are separate preference files, handed out by the get*Prefs / get*Preferences
 * methods.
 */
public class AppSettings {
    /**
     * Becomes true only at the end of load and nothing here resets it, so values other code writes
     * straight to the default preferences are not seen in the fields until load is called again.
     */
    public static boolean loaded;

    /**
     * These fields have no getter here, so they hold Java defaults (false, 0) until something
     * calls load; firstOpen then reads false although load's default for it is true.
     */
    public static boolean firstOpen;
    public static boolean userFilterInit;
    public static boolean moduleSettingFirstClose;
    public static boolean moreStyleChecked;
    /**
     * Stored under preference_time_stamp, a key that does not follow the field name.
     */
    public static long lastBadgeTime;

    /**
     * celsius defaults to true; the int settings below default to 0 when their key is missing.
     */
    public static boolean celsius;
    public static int windSpeed;
    public static int styleType;
    public static int languageType;
    /**
     * With no stored value this follows the device's 24-hour system setting at the time of load; a
     * stored value always wins.
     */
    public static boolean use24Hour;
    public static int overviewFormat;

    /**
     * Null until a token is stored.
     */
    public static String pushCityToken;
    /**
     * Defaults when missing: bad, today and tomorrow pushes on, stay push off.
     */
    public static boolean pushBadWeatherEnabled;
    public static boolean pushStayWeatherEnabled;
    public static boolean pushTodayWeatherEnabled;
    public static boolean pushTomorrowWeatherEnabled;

    /**
     * Both default to 0 when missing; lastBadNextTime's key is spelled
     * preference_last_Bad_next_Time and keys are case-sensitive, so it must be written with that
     * exact casing.
     */
    public static long lastRefreshTime;
    /** next_time (epoch seconds) of the last bad-air push. */
    public static long lastBadNextTime;

    /** Whether the privacy dialog has been shown. */
    public static boolean shown;
    /** Version the user chose to ignore in the update dialog. */
    public static int savedVersion;
    /** Cached honored list JSON. */
    public static String honoredJson;

    /**
     * Reads every mirrored field in one pass, each with the default used when its key is missing;
     * honoredJson alone comes from the separate PREFERENCE_NAME_HONORED file. Calling it again
     * rereads storage and overwrites all fields, including ones a caller changed without writing
     * the preference.
     */
    public static void load(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        firstOpen = prefs.getBoolean("preference_first_open", true);
        userFilterInit = prefs.getBoolean("preference_userfilter_init", false);
        moduleSettingFirstClose = prefs.getBoolean("preference_first_close_module_setting", true);
        moreStyleChecked = prefs.getBoolean("preference_more_style_checked", false);
        lastBadgeTime = prefs.getLong("preference_time_stamp", 0);

        celsius = prefs.getBoolean("preference_celsius", true);
        windSpeed = prefs.getInt("preference_wind_speed", 0);
        styleType = prefs.getInt("preference_style_type", 0);
        languageType = prefs.getInt("preference_language_type", 0);
        use24Hour = prefs.getBoolean("preference_24_hour", DateFormat.is24HourFormat(context));
        // The key is spelled formate; a writer must use the same spelling or this reads 0.
        overviewFormat = prefs.getInt("preference_push_overview_formate", 0);

        pushCityToken = prefs.getString("preference_push_city_token", null);
        pushBadWeatherEnabled = prefs.getBoolean("preference_push_bad_weather", true);
        pushStayWeatherEnabled = prefs.getBoolean("preference_push_stay_weather", false);
        pushTodayWeatherEnabled = prefs.getBoolean("preference_push_today_weather", true);
        pushTomorrowWeatherEnabled = prefs.getBoolean("preference_push_tomorrow_weather", true);

        lastRefreshTime = prefs.getLong("preference_last_refresh_time", 0);
        lastBadNextTime = prefs.getLong("preference_last_Bad_next_Time", 0);

        shown = prefs.getBoolean("preference_privacy_shown", false);
        savedVersion = prefs.getInt("preference_ignore_version", 0);
        honoredJson = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_HONORED", Context.MODE_PRIVATE)
                .getString("PREFERENCE_HONORED", null);
        // Set last: typed SharedPreferences getters throw ClassCastException when a key holds
        // another type, and then loaded stays false, so the next getter tries load again.
        loaded = true;
    }

    /**
     * Same pattern in each getter below: load on first use, then return the cached field.
     */
    public static boolean isCelsius(Context context) {
        if (!loaded) {
            load(context);
        }
        return celsius;
    }

    public static int getStyleType(Context context) {
        if (!loaded) {
            load(context);
        }
        return styleType;
    }

    /** Index for AppUtils.getLocaleByIndex; 0 is the device default. */
    public static int getLanguageType(Context context) {
        if (!loaded) {
            load(context);
        }
        return languageType;
    }

    public static boolean isUse24Hour(Context context) {
        if (!loaded) {
            load(context);
        }
        return use24Hour;
    }

    public static void setPushCityToken(Context context, String token) {
        // The field changes at once while apply() writes the file in the background, so readers in
        // this process see the new token before it is on disk.
        pushCityToken = token;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("preference_push_city_token", token).apply();
    }

    public static boolean isPushBadWeatherEnabled(Context context) {
        if (!loaded) {
            load(context);
        }
        return pushBadWeatherEnabled;
    }

    public static boolean isPushStayWeatherEnabled(Context context) {
        if (!loaded) {
            load(context);
        }
        return pushStayWeatherEnabled;
    }

    public static boolean isPushTodayWeatherEnabled(Context context) {
        if (!loaded) {
            load(context);
        }
        return pushTodayWeatherEnabled;
    }

    public static boolean isPushTomorrowWeatherEnabled(Context context) {
        if (!loaded) {
            load(context);
        }
        return pushTomorrowWeatherEnabled;
    }

    public static void setPushBadWeatherEnabled(Context context, boolean enabled) {
        pushBadWeatherEnabled = enabled;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_push_bad_weather", enabled).apply();
    }

    public static void setPushStayWeatherEnabled(Context context, boolean enabled) {
        pushStayWeatherEnabled = enabled;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_push_stay_weather", enabled).apply();
    }

    public static void setPushTodayWeatherEnabled(Context context, boolean enabled) {
        pushTodayWeatherEnabled = enabled;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_push_today_weather", enabled).apply();
    }

    public static void setPushTomorrowWeatherEnabled(Context context, boolean enabled) {
        pushTomorrowWeatherEnabled = enabled;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_push_tomorrow_weather", enabled).apply();
    }

    /** Push style: 0 follows the notification style, 1 and 2 use fixed text colours. */
    public static int getPushStyle(Context context) {
        // Not mirrored in a field: read from storage on each call, 0 when missing.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("preference_push_style", 0);
    }

    public static void setPushStyle(Context context, int style) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("preference_push_style", style).apply();
    }

    /**
     * The push times are stored as milliseconds of the day (local time) and returned as that time
     * of day today, in epoch milliseconds.
     */
    public static long getPushTimeToday(Context context) {
        // Default 8 * 3600000 = 28,800,000 ms of the day; todayAt adds it to today's local
        // midnight, giving 08:00 today. A time already passed today is still returned for today.
        return todayAt(PreferenceManager.getDefaultSharedPreferences(context).getLong("preference_push_time_today", 8 * 3600000L));
    }

    public static long getPushTimeTomorrow(Context context) {
        // Default 17 * 3600000 = 61,200,000 ms, which todayAt turns into 17:00 today.
        return todayAt(PreferenceManager.getDefaultSharedPreferences(context).getLong("preference_push_time_tomorrow", 17 * 3600000L));
    }

    /** Stores the time of day of the given epoch milliseconds (local time). */
    public static void setPushTimeToday(Context context, long time) {
        // Only the clock part is kept: an input at 07:30:15.250 local on any date stores 7*3600000
        // + 30*60000 + 15*1000 + 250 = 27,015,250.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("preference_push_time_today", msOfDay(time)).apply();
    }

    public static void setPushTimeTomorrow(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("preference_push_time_tomorrow", msOfDay(time)).apply();
    }

    /**
     * Uses the default time zone, so the stored value is local clock time.
     */
    private static long msOfDay(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.HOUR_OF_DAY) * 3600000L + cal.get(Calendar.MINUTE) * 60000L
                + cal.get(Calendar.SECOND) * 1000L + cal.get(Calendar.MILLISECOND);
    }

    /**
     * Calendar.getInstance() starts at now; zeroing the four fields keeps today's date and moves
     * to local midnight before msOfDay is added.
     */
    private static long todayAt(long msOfDay) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() + msOfDay;
    }

    public static boolean isDoubleCard(Context context) {
        // Defaults to true when never set.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_double_card", true);
    }

    public static void setDoubleCard(Context context, boolean doubleCard) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_double_card", doubleCard).apply();
    }

    /** Whether the device's location is used (located city, nearby cities). */
    public static boolean isLocationEnabled(Context context) {
        // Defaults to true, so location is used until turned off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_location_enabled", true);
    }

    public static void setLocationEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_location_enabled", enabled).apply();
    }

    /** Whether the image cache still has to be cleared once after an update. */
    public static boolean isCacheResetNeeded(Context context) {
        // Defaults to true: a fresh install reads as needing the reset until
        // setCacheResetNeeded(context, false) is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_cache_reset_needed", true);
    }

    public static void setCacheResetNeeded(Context context, boolean needed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_cache_reset_needed", needed).apply();
    }

    /** Saved cities: LocationInfo JSON keyed by token (contacts by id). */
    public static SharedPreferences getLocationPrefs(Context context) {
        // Each preference file here is opened through the application context, so an activity or a
        // service as caller gets the same file.
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_LOCATION", Context.MODE_PRIVATE);
    }

    /** Contacts with their city: LocationInfo JSON keyed by id. */
    public static SharedPreferences getContactLocationPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_CONTACTS", Context.MODE_PRIVATE);
    }

    /** Cached weather: WeatherInfo JSON keyed by token. */
    public static SharedPreferences getWeatherPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_WEATHER", Context.MODE_PRIVATE);
    }

    /** Cached module filters, the JSON list of each language under zh_hans, en and zh_hant. */
    public static SharedPreferences getFilterPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_USER_FILTER", Context.MODE_PRIVATE);
    }

    /** Module switches keyed by module key. */
    public static SharedPreferences getCheckedPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_USER_FILTER_CUSTOM_ENABLED", Context.MODE_PRIVATE);
    }

    /** Module order keyed by module key. */
    public static SharedPreferences getOrderPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_USER_FILTER_CUSTOM_ORDER", Context.MODE_PRIVATE);
    }

    /** Hidden ads: true keyed by ad id. */
    public static SharedPreferences getPreferences(Context context) {
        // Separate from PREFERENCE_NAME_AD, which holds the ads' JSON by ad id.
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_AD_HIDE", Context.MODE_PRIVATE);
    }
}
