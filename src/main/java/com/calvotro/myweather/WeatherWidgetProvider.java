/*
 * Base widget provider with static helpers that wire RemoteViews for weather widgets. They set
 * click PendingIntents for the root layout, the city icon, and the old-widget and refresh buttons.
 * They also set the last-refresh label and icon tint, and look up a weather icon by index.
 * Deleting widgets removes their per-id keys from the widget preferences. Enabling the first
 * instance logs an analytics event named after the concrete subclass.
 */
package com.calvotro.myweather;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.receiver.WidgetRefreshReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class WeatherWidgetProvider extends AppWidgetProvider {

  public static WeatherRepository sharedHelper;

  public static void bindWidgetViews(Context context, int appWidgetId, RemoteViews views, int backgroundColor, Class<?> widgetType) {
    Intent oldInt = new Intent(context, widgetType);
    oldInt.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    oldInt.putExtra("extra_widget_start_from", 2);
    // Using appWidgetId as the request code keeps each widget's PendingIntent distinct.
    // FLAG_UPDATE_CURRENT then replaces extras only in that widget's own intent and does not touch
    // another widget's intent.
    views.setOnClickPendingIntent(R.id.iv_weather_widget_old, PendingIntent.getActivity(context, appWidgetId, oldInt,
        PendingIntent.FLAG_UPDATE_CURRENT));

    Intent reloadInt = new Intent(context, WidgetRefreshReceiver.class);
    // This broadcast carries no extras, so only the request code separates one widget's refresh
    // intent from another's.
    views.setOnClickPendingIntent(R.id.iv_weather_widget_refresh, PendingIntent.getBroadcast(context, appWidgetId, reloadInt,
        PendingIntent.FLAG_UPDATE_CURRENT));

    Calendar calendar = Calendar.getInstance();
    // Settings are loaded lazily the first time they are needed, so lastRefreshTime reflects the
    // stored settings.
    if (!AppSettings.loaded) {
      AppSettings.load(context);
    }
    long lastUpdateTime = AppSettings.lastRefreshTime;
    // Zero means no refresh has been recorded, so the label falls back to the current time from
    // Calendar.getInstance.
    if (lastUpdateTime != 0) {
      calendar.setTimeInMillis(lastUpdateTime);
    }

    // The date pattern comes from a string resource and is formatted with the device's default
    // locale.
    String updateText = new SimpleDateFormat(context.getString(R.string.text_desk_clock_widget_update), Locale.getDefault()).format(calendar.getTime());
    views.setTextViewText(R.id.tv_weather_widget_update, updateText);
    // A nonzero background (the dark widget) gets the light ic_*_black icons and zero the dark
    // ic_*_white ones. Both buttons always switch together.
    if (backgroundColor != 0) {
      views.setImageViewResource(R.id.iv_weather_widget_old, R.drawable.ic_old_widget_black);
      views.setImageViewResource(R.id.iv_weather_widget_refresh, R.drawable.ic_refresh_widget_black);
    } else {
      views.setImageViewResource(R.id.iv_weather_widget_old, R.drawable.ic_old_widget_white);
      views.setImageViewResource(R.id.iv_weather_widget_refresh, R.drawable.ic_refresh_widget_white);
    }
  }

  @Override
  public void onDeleted(Context context, int[] ids) {
    super.onDeleted(context, ids);
    Context appContext = context.getApplicationContext();
    SharedPreferences widgetPrefs = appContext.getSharedPreferences("PREFERENCE_NAME_WIDGET", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = widgetPrefs.edit();
    // Each widget's key is its id as a decimal string; for example, id 42 removes key "42". apply
    // writes once after the loop, asynchronously.
    for (int appWidgetId : ids) {
      String key = String.valueOf(appWidgetId);
      editor.remove(key);
    }
    editor.apply();
  }

  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);
    // getClass gives the concrete subclass, so each widget type logs under its own name.
    String widgetName = getClass().getName();
    String label = "add";
    Analytics.logEvent(widgetName, "Sections", "AddWidget", label);
  }

  public static void bindLaunchIntent(Context context, int appWidgetId, RemoteViews views, Class<?> activityClass) {
    Intent clickInt = new Intent(context, activityClass);
    clickInt.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    views.setOnClickPendingIntent(R.id.ll_layout_root, PendingIntent.getActivity(context, appWidgetId, clickInt,
        PendingIntent.FLAG_UPDATE_CURRENT));
  }

  public static void bindCityClick(Context context, String cityToken, RemoteViews views, int appWidgetId) {
    Intent intent = new Intent(context, MainActivity.class);
    // CLEAR_TOP reuses a running MainActivity by clearing any activities above it, instead of
    // stacking a new copy.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    String extraKey = "extra_init_city_token";
    intent.putExtra(extraKey, cityToken);
    views.setOnClickPendingIntent(R.id.iv_widget_location, PendingIntent.getActivity(context, appWidgetId, intent,
        PendingIntent.FLAG_UPDATE_CURRENT));
  }

  /**
   * Maps indices 0 through 4 to their own icons. Any other value, including negatives or 5 and
   * above, gets the unknown icon.
   */
  public static int iconForIndex(int index) {
    switch (index) {
      case 0:
        return R.drawable.ic_seniverse_icon_zero;
      case 1:
        return R.drawable.ic_seniverse_icon_one;
      case 2:
        return R.drawable.ic_seniverse_icon_two;
      case 3:
        return R.drawable.ic_seniverse_icon_three;
      case 4:
        return R.drawable.ic_seniverse_icon_four;
      default:
        return R.drawable.ic_seniverse_icon_unknown;
    }
  }
}
