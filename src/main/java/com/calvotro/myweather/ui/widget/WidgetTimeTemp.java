/*
 * Builds and pushes a home-screen widget showing place name, current temperature and weather, an
 * air-quality badge, time, date and a three-day forecast. updateWidget reads the widget's JSON
 * settings from shared preferences under its id and takes the first saved token. It fetches cached
 * weather for that token from a shared repository and fills RemoteViews, which go to
 * AppWidgetManager. onUpdate runs this for every id the system passes. When settings or cached
 * data are absent, the empty layout is pushed instead.
 */
package com.calvotro.myweather.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.AppSettings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.R;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.WeatherWidgetProvider;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.models.WidgetInfo;
import com.calvotro.myweather.models.WidgetSingleTempData;
import com.calvotro.myweather.ui.activity.WidgetTimeTempActivity;

import java.util.Calendar;

public class WidgetTimeTemp extends WeatherWidgetProvider {

    /**
     * Rebuilds the whole view tree for one widget and pushes it. Without saved settings or cached
     * weather it shows the empty layout, which launches WidgetTimeTempActivity.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // sharedHelper is static, so it is created on the first call and then reused for every
        // later call and every widget id.
        if (sharedHelper == null) {
            sharedHelper = new WeatherRepository(context);
        }

        SharedPreferences settings = context.getApplicationContext().
                getSharedPreferences("PREFERENCE_NAME_WIDGET", 0);
        // Each widget's settings are stored as JSON under its id as a string key; null means this
        // widget was never configured.
        String jsonObject = settings.getString(String.valueOf(appWidgetId), null);
        if (jsonObject != null) {
            WidgetInfo widgetInfo = JSON.parseObject(jsonObject, WidgetInfo.class);
            // Only the first token is used; with no tokens the lookup below runs with a null
            // token.
            String token = null;
            if (widgetInfo.getTokens() != null && widgetInfo.getTokens().size() != 0)
                token = widgetInfo.getTokens().get(0);

            // A null result falls back to the same empty layout as missing settings, so the user
            // can reconfigure the widget.
            WidgetSingleTempData data = sharedHelper.getWidgetSingleTempData(token);
            if (data == null) {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_title_empty);
                bindLaunchIntent(context, appWidgetId, views, WidgetTimeTempActivity.class);
                appWidgetManager.updateAppWidget(appWidgetId, views);
                return;
            }
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_time_temp);
            // Widget color 0 selects the light style; any other value selects the dark style. The
            // same test repeats below for text colors and background.
            bindWidgetViews(context, appWidgetId, views, widgetInfo.getWidgetStyle().getWidgetColor(), WidgetTimeTempActivity.class);
            // The city tap action is tied to the same token whose data is shown.
            bindCityClick(context, token, views, appWidgetId);

            // With widget color 0 the faded text is R.color.black60pct and the solid text is
            // black; any other value gives white50pct and white.
            int fadedTextColor = widgetInfo.getWidgetStyle().getWidgetColor() != 0 ? R.color.white50pct : R.color.black60pct;
            int solidTextColor = widgetInfo.getWidgetStyle().getWidgetColor() != 0 ? R.color.white : R.color.black;
            int solidTextColorInt = context.getResources().getColor(solidTextColor);
            int fadedTextColorInt = context.getResources().getColor(fadedTextColor);

            LocationInfo location = sharedHelper.getLocatedInfo();
            // The located place's name wins only when its token equals this widget's token. That
            // name comes in Chinese or English by locale; otherwise the name cached with the
            // weather data is shown.
            if (location != null && location.getToken() != null && location.getToken().equals(token)) {
                if (Analytics.isChineseLocale(context))
                    views.setTextViewText(R.id.location, location.getName());
                else
                    views.setTextViewText(R.id.location, location.getNameEn());
            } else
                views.setTextViewText(R.id.location, data.getName());

            views.setTextViewText(R.id.current_weather, data.getTempString() + " " + data.getWeatherString());
            views.setTextViewText(R.id.air_quality, data.getAqiString());

            // A null AQI string hides the badge entirely; otherwise the badge background comes
            // from iconForIndex applied to the air level.
            if (data.getAqiString() != null) {
                views.setViewVisibility(R.id.widget_top_air_quality, View.VISIBLE);
                views.setTextViewText(R.id.widget_top_air_quality, data.getAqiString());
                int dw = iconForIndex(data.getAirLevel());
                views.setInt(R.id.widget_top_air_quality, "setBackgroundResource", dw);
            } else
                views.setViewVisibility(R.id.widget_top_air_quality, View.GONE);

            views.setTextColor(R.id.location, solidTextColorInt);
            views.setTextColor(R.id.current_weather, fadedTextColorInt);
            views.setTextColor(R.id.air_quality, fadedTextColorInt);
            views.setTextColor(R.id.text_time, solidTextColorInt);
            views.setInt(R.id.view_widget_seperator, "setBackgroundColor", solidTextColorInt);

            Calendar calendar = Calendar.getInstance();
            // The 24-hour setting picks "HH:mm", otherwise "hh:mm" with no AM/PM marker; 14:05
            // then shows as "02:05".
            String timeString = DateFormat.format(android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm", calendar.getTime()).toString();
            // Month and day are dot-separated, followed by the weekday name taken from the
            // calendar's DAY_OF_WEEK.
            String dateString = DateFormat.format("MM.dd", calendar.getTime()).toString() + " " + Analytics.getWeekdayName(context, calendar.get(Calendar.DAY_OF_WEEK));
            // This replaces the AQI text set on air_quality above, so that view ends up showing
            // the time.
            views.setTextViewText(R.id.air_quality, timeString);
            views.setTextViewText(R.id.text_time, dateString);

            views.setTextColor(R.id.text_divider, solidTextColorInt);
            // loadImageSync blocks the calling thread until the image is available.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(data.getWeatherImageUrl());
            views.setImageViewBitmap(R.id.weather_image, bitmap);

            // Set background
            views.setImageViewResource(R.id.widget_alpha_bg, widgetInfo.getWidgetStyle().getWidgetColor() != 0 ? R.drawable.dark_bg_selector : R.drawable.light_bg_selector);
            // The stored value is scaled by 2.55 into the 0–255 alpha range; 50 gives 127 after
            // the int cast truncates 127.5.
            views.setInt(R.id.widget_alpha_bg, "setAlpha", (int) (widgetInfo.getWidgetStyle().getBackdroundAlpha() * 2.55));

            // Bind hide
            views.setViewVisibility(R.id.widget_top_hide_btn, widgetInfo.getWidgetStyle().getHideSetting() ? View.GONE : View.VISIBLE);

            // Three-day forecast
            RemoteViews forecastView = new RemoteViews(context.getPackageName(), R.layout.widget_forecast_header);
            String[] weekString = data.getWeekString();
            int[] tempHighC = data.getTempHighC();
            int[] tempLowC = data.getTempLowC();
            int[] tempHighF = data.getTempHighF();
            int[] tempLowF = data.getTempLowF();
            String[] icons = data.getIcons();

            // The Celsius setting chooses the C arrays; otherwise the F arrays are used, and the
            // weekday labels are the same in both.
            boolean metric = AppSettings.isCelsius(context);
            // Exactly three days are filled, so every forecast array must hold at least three
            // entries or indexing throws.
            for (int i = 0; i < 3; i++) {
                String week;
                String temp;
                if (metric) {
                    week = weekString[i];
                    temp = tempLowC[i] + "°" + "-" + tempHighC[i] + "°";
                } else {
                    week = weekString[i];
                    temp = tempLowF[i] + "°" + "-" + tempHighF[i] + "°";
                }
                String icon = icons[i];
                // Each forecast icon is also loaded synchronously, one per day.
                Bitmap weatherIcon = ImageLoader.getInstance().loadImageSync(icon);
                switch (i) {
                    case 0:
                        forecastView.setTextViewText(R.id.week_one, week);
                        forecastView.setTextViewText(R.id.temp_one, temp);
                        forecastView.setTextColor(R.id.week_one, solidTextColorInt);
                        forecastView.setTextColor(R.id.temp_one, fadedTextColorInt);
                        forecastView.setImageViewBitmap(R.id.week_one_icon, weatherIcon);
                        break;
                    case 1:
                        forecastView.setTextViewText(R.id.week_two, week);
                        forecastView.setTextViewText(R.id.temp_two, temp);
                        forecastView.setTextColor(R.id.week_two, solidTextColorInt);
                        forecastView.setTextColor(R.id.temp_two, fadedTextColorInt);
                        forecastView.setImageViewBitmap(R.id.week_two_icon, weatherIcon);
                        break;
                    case 2:
                        forecastView.setTextViewText(R.id.week_three, week);
                        forecastView.setTextViewText(R.id.temp_three, temp);
                        forecastView.setTextColor(R.id.week_three, solidTextColorInt);
                        forecastView.setTextColor(R.id.temp_three, fadedTextColorInt);
                        forecastView.setImageViewBitmap(R.id.week_three_icon, weatherIcon);
                        break;
                }
            }
            // Clearing upper_widget first leaves exactly one forecast header inside it after the
            // update.
            views.removeAllViews(R.id.upper_widget);
            views.addView(R.id.upper_widget, forecastView);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_title_empty);
            bindLaunchIntent(context, appWidgetId, views, WidgetTimeTempActivity.class);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        // Each id is rebuilt independently from its own saved settings.
        for (int widgetId : widgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
    }
}
