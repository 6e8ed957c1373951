package com.calvotro.myweather;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.calvotro.myweather.ui.application.AppApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static helpers shared across the app: analytics events, weather, air and date texts, locale and
 * screen checks, links and the app's service URLs.
 */
public class Analytics {

    /** Shared pool for background work; created on first use. */
    public static ExecutorService executor;

    // ---- events ----

    /** Logs an event under tag with its category, action and label; any of the last three may be null. */
    public static void logEvent(String tag, String category, String action, String label) {
        AppApplication.firebaseAnalytics.logEvent(tag, eventParams(category, action, label));
    }

    public static void trackClick(Context context, String event, String category, String label) {
        FirebaseAnalytics.getInstance(context).logEvent(event, eventParams(category, null, label));
    }

    /** Logs a card click; the card's own reaction is left to the caller. */
    public static void handleCardClick(Context context, String action, String target, String extra) {
        trackClick(context, action, target, extra);
    }

    private static Bundle eventParams(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        params.putString("label", label);
        return params;
    }

    // ---- links ----

    /**
     * Opens the installed app bundleId (with extras, when given); otherwise opens url, in the app
     * for "#inapp" links (WeatherRepository.linkUrl).
     */
    public static void handleLink(Context context, String bundleId, String url, Bundle extras) {
        Intent launch = bundleId == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(bundleId);
        if (launch == null) {
            WeatherRepository.linkUrl(context, url);
            return;
        }
        if (extras != null) {
            launch.putExtras(extras);
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }

    /** {host}/api/app/{type.path}?app={id}; the host is the system property myweather.api. */
    public static String getAppUrl(AppUrlType type, String id) {
        return System.getProperty("myweather.api", "https://clover.example") + "/api/app/" + type.path + "?app=" + id;
    }

    // ---- location ----

    /**
     * Sends the device's last known location (network, else GPS) to the locate service on the
     * executor. The caller has checked the location permission; without a known location nothing
     * is sent.
     */
    public static void initLocationTracking(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location == null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(new ReverseGeocodeTask(context, location, WeatherRequestManager.getInstance(context)));
    }

    // ---- weather, air and date texts ----

    /** Weather text of a code, from AppUtils' code table. */
    public static String getWeatherText(Context context, int code) {
        return AppUtils.getResourceStrings(context)[code];
    }

    /** As getWeatherText, but a sunny code (1) at night reads as clear. */
    public static String describeWeather(Context context, int code, boolean night) {
        if (night && code == 1) {
            return context.getString(R.string.weather_clear_night);
        }
        return getWeatherText(context, code);
    }

    /** Air level 0 to 5 as text. */
    public static String airLevelText(Context context, int level) {
        return context.getResources().getStringArray(R.array.air_level_names)[level];
    }

    public static String airLevelShortText(Context context, int level) {
        return context.getResources().getStringArray(R.array.air_level_short_names)[level];
    }

    /** Coarse start or end time of an encountering (time_range or end_range 1 and up; 0 has an exact time). */
    public static String rangeText(Context context, int range) {
        return context.getResources().getStringArray(R.array.weather_time_ranges)[range - 1];
    }

    /** Clock time in the calendar's zone, 24-hour or 12-hour as set in the app. */
    public static String formatTime(Context context, Calendar time) {
        String pattern = AppSettings.isUse24Hour(context) ? "HH:mm" : "h:mm a";
        SimpleDateFormat format = new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale);
        format.setTimeZone(time.getTimeZone());
        return format.format(time.getTime());
    }

    /** Title of a timeline entry: its clock time. sunrise and sunset may be null. */
    public static String formatDayTitle(Context context, Calendar time, Calendar sunrise, Calendar sunset) {
        return formatTime(context, time);
    }

    /** The date as R.string.date_text_format gives it, in the calendar's zone. */
    public static String dateText(Context context, Calendar date) {
        SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.date_text_format),
                context.getResources().getConfiguration().locale);
        format.setTimeZone(date.getTimeZone());
        return format.format(date.getTime());
    }

    /** dayOfWeek is Calendar.DAY_OF_WEEK, 1 (Sunday) to 7 (Saturday). */
    public static String getWeekdayName(Context context, int dayOfWeek) {
        return context.getResources().getStringArray(R.array.weekday_names)[dayOfWeek - 1];
    }

    /** month is Calendar.MONTH, 0 (January) to 11. */
    public static String getMonthName(Context context, int month) {
        return context.getResources().getStringArray(R.array.month_names)[month];
    }

    /**
     * WeatherAnimView type of a weather code: 0 none, 2 clouds, 3 wind, 4 sunshine, 5 fog and
     * dust, 7 to 9 light to heavy rain, 10 to 12 light to heavy snow.
     */
    public static int getAnimType(int code, boolean night) {
        switch (code) {
            case 1:
                return night ? 0 : 4;
            case 2:
            case 3:
            case 4:
            case 5:
                return 2;
            case 6:
            case 8:
            case 20:
            case 21:
                return 7;
            case 7:
            case 9:
                return 8;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 9;
            case 16:
                return 10;
            case 17:
                return 11;
            case 18:
            case 19:
                return 12;
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                return 5;
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                return 3;
            default:
                return 0;
        }
    }

    // ---- checks ----

    /** Whether the context's resources are in Chinese. */
    public static boolean isChineseLocale(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /** City names are shown in the local (Chinese) form when the app is in Chinese. */
    public static boolean useLocalName(Context context) {
        return isChineseLocale(context);
    }

    /** Chinese labels fit at the default text size; other languages get smaller text. */
    public static boolean useDefaultTextSize(Context context) {
        return isChineseLocale(context);
    }

    /** The notification and background hint is written in Chinese, so only Chinese users see it. */
    public static boolean shouldShowNotice(Context context) {
        return isChineseLocale(context);
    }

    /** Smallest screen width of 600 dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ---- sizes and bitmaps ----

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The drawable's own bitmap, or a new one of its intrinsic size with the drawable drawn in. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
