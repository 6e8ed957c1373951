/*
 * Renders a single-city widget with the current temperature and weather, an optional air-quality
 * badge and a three-day forecast strip. onUpdate forwards each widget id to
 * updateSingleTempWidget. That method reads the widget's JSON settings from shared preferences,
 * keyed by the id, and looks up data for the first city token in the static repository shared by
 * the providers. Missing settings or data give the loading layout linked to the settings activity.
 * Otherwise the main layout is styled, and a separately inflated forecast view replaces the bottom
 * container's contents.
 */
package com.calvotro.myweather.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.R;
import com.calvotro.myweather.StringUtil;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.models.WidgetInfo;
import com.calvotro.myweather.models.WidgetSingleTempData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.ui.activity.WidgetSingleTempActivity;
import com.calvotro.myweather.WeatherWidgetProvider;
import com.calvotro.myweather.AppSettings;

public class WidgetSingleTemp extends WeatherWidgetProvider {
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * Intentionally empty body: removing the last instance does nothing here.
     */
    @Override
    public void onDisabled(Context context) {
        // disable
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateSingleTempWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Static so callers can redraw one widget by id. Each run ends in exactly one updateAppWidget
     * call.
     */
    public static void updateSingleTempWidget(Context context, AppWidgetManager appWidgetManager,
                                              int appWidgetId) {
        if (sharedHelper == null) {
            sharedHelper = new WeatherRepository(context);
        }
        SharedPreferences widgetPreferences = context.getApplicationContext()
                .getSharedPreferences("PREFERENCE_NAME_WIDGET", Context.MODE_PRIVATE);
        String widgetStringInfo = widgetPreferences.getString(String.valueOf(appWidgetId), null);

        if (widgetStringInfo != null) {
            // 已有位置
            WidgetInfo widgetInfo = JSON.parseObject(widgetStringInfo, WidgetInfo.class);
            String cityId = null;
            if (widgetInfo.getTokens() != null && widgetInfo.getTokens().size() != 0) {
                // Only the first token is used, and cityId stays null when there are no tokens.
                cityId = widgetInfo.getTokens().get(0);
            }
            WidgetSingleTempData data = sharedHelper.getWidgetSingleTempData(cityId);
            if (data == null) {
                // 如果为 null，说明数据加载未完成
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_loading);
                bindLaunchIntent(context, appWidgetId, views, WidgetSingleTempActivity.class);
                appWidgetManager.updateAppWidget(appWidgetId, views);
            } else {
                // 已加载天气数据
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_single_temp);

                // 绑定控制按钮
                bindWidgetViews(context, appWidgetId, views, widgetInfo.getWidgetStyle().getWidgetColor(), WidgetSingleTempActivity.class);
                // 绑定位置点击事件
                bindCityClick(context, cityId, views, appWidgetId);

                // 文字颜色
                int colorIcon, colorText, themeSecond, themeMain;
                boolean isBgLight = (widgetInfo.getWidgetStyle().getWidgetColor() != 0);
                if (isBgLight) {
                    colorText = R.color.bright_text_secondary;
                    colorIcon = R.color.bright_text_main;
                } else {
                    colorText = R.color.text_secondary;
                    colorIcon = R.color.text_main;
                }

                themeSecond = context.getResources().getColor(colorText);
                themeMain = context.getResources().getColor(colorIcon);

                // 查询已有位置
                LocationInfo locatedInfo = sharedHelper.getLocatedInfo();
                //名称
                if (locatedInfo != null && locatedInfo.getToken() != null && locatedInfo.getToken().equals(cityId)) {
                    // The located city's name is shown in Chinese or English by locale, but only
                    // when its token matches this widget's city.
                    if (Analytics.isChineseLocale(context)) {
                        views.setTextViewText(R.id.widget_inner_name, locatedInfo.getName());
                    } else {
                        views.setTextViewText(R.id.widget_inner_name, locatedInfo.getNameEn());
                    }
                } else {
                    views.setTextViewText(R.id.widget_inner_name, data.getName());
                }

                // The temperature and weather strings share one text view, separated by a single
                // space.
                views.setTextViewText(R.id.widget_inner_temp, data.getTempString() + " " + data.getWeatherString());
                String aqi = data.getAqiString();
                // A null AQI hides the badge entirely. Otherwise the badge text is set and its
                // background resource comes from iconForIndex applied to the air level.
                if (aqi != null) {
                    views.setViewVisibility(R.id.widget_flow_temp, View.VISIBLE);
                    views.setTextViewText(R.id.widget_flow_temp, data.getAqiString());
                    views.setInt(R.id.widget_flow_temp, "setBackgroundResource", iconForIndex(data.getAirLevel()));
                } else {
                    views.setViewVisibility(R.id.widget_flow_temp, View.GONE);
                }
                views.setTextColor(R.id.widget_inner_name, themeSecond);
                views.setTextColor(R.id.widget_inner_temp, themeMain);
                views.setTextColor(R.id.widget_date, themeSecond);


                //天气图标
                String url = data.getWeatherImageUrl();
                Bitmap icon = ImageLoader.getInstance().loadImageSync(url);
                views.setImageViewBitmap(R.id.widget_inner_icon, icon);

                // 背景透明度
                views.setImageViewResource(R.id.widget_outer_bg, widgetInfo.getWidgetStyle().getWidgetColor() == 0 ? R.drawable.appwidget_background : R.drawable.appwidget_background_white);
                views.setInt(R.id.widget_outer_bg, "setAlpha", (int) (widgetInfo.getWidgetStyle().getBackdroundAlpha() * 2.55));

                // 隐藏控制栏
                views.setViewVisibility(R.id.widget_inner_control, widgetInfo.getWidgetStyle().getHideSetting() ? View.GONE : View.VISIBLE);

                // The forecast strip is a separate view inflated from widget_single_temp_weather,
                // filled here and then placed into bottom_container.
                RemoteViews weekViews = new RemoteViews(context.getPackageName(), R.layout.widget_single_temp_weather);

                // The arrays are read in parallel: index i of each belongs to the same forecast
                // day.
                String[] weekStrings = data.getWeekString();
                int[] tempHighC = data.getTempHighC();
                int[] tempLowC = data.getTempLowC();
                int[] tempHighF = data.getTempHighF();
                int[] tempLowF = data.getTempLowF();
                String[] icons = data.getIcons();
                // The unit setting only changes which temperature arrays are read. The day label
                // is the same in both branches.
                boolean isC = AppSettings.isCelsius(context);
                // Exactly three days are drawn, so every array from the data must hold at least
                // three elements.
                for (int i = 0; i < 3; i++) {
                    String day, temp;
                    if (isC) {
                        day = weekStrings[i];
                        // The text is built as the low, then "°-", then the high and a closing "°"
                        // through StringUtil.concat.
                        temp = StringUtil.concat(new StringBuilder().append(tempLowC[i]).append("°-"), tempHighC[i], "°");
                    } else {
                        day = weekStrings[i];
                        temp = StringUtil.concat(new StringBuilder().append(tempLowF[i]).append("°-"), tempHighF[i], "°");
                    }

                    String iconUrl = icons[i];
                    // Each day's icon is loaded synchronously, so the update waits for up to three
                    // more image loads.
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(iconUrl);
                    switch (i) {
                        case 0:
                            weekViews.setTextViewText(R.id.widget_inner_week1, day);
                            weekViews.setTextViewText(R.id.widget_inner_temp1, temp);
                            weekViews.setTextColor(R.id.widget_inner_week1, themeSecond);
                            weekViews.setTextColor(R.id.widget_inner_temp1, themeMain);
                            weekViews.setImageViewBitmap(R.id.widget_inner_icon1, bitmap);
                            break;
                        case 1:
                            weekViews.setTextViewText(R.id.widget_inner_week2, day);
                            weekViews.setTextViewText(R.id.widget_inner_temp2, temp);
                            weekViews.setTextColor(R.id.widget_inner_week2, themeSecond);
                            weekViews.setTextColor(R.id.widget_inner_temp2, themeMain);
                            weekViews.setImageViewBitmap(R.id.widget_inner_icon2, bitmap);
                            break;
                        case 2:
                            weekViews.setTextViewText(R.id.widget_inner_week3, day);
                            weekViews.setTextViewText(R.id.widget_inner_temp3, temp);
                            weekViews.setTextColor(R.id.widget_inner_week3, themeSecond);
                            weekViews.setTextColor(R.id.widget_inner_temp3, themeMain);
                            weekViews.setImageViewBitmap(R.id.widget_inner_icon3, bitmap);
                            break;
                        default:
                            break;
                    }


                }

                // The container is emptied before the new strip is added, so only one forecast
                // strip remains after repeated updates.
                views.removeAllViews(R.id.bottom_container);
                views.addView(R.id.bottom_container, weekViews);
                // A single update carries both the main layout changes and the nested forecast
                // view.
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }

        } else {
            //没有位置数据，设置加载中
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_loading);
            bindLaunchIntent(context, appWidgetId, views, WidgetSingleTempActivity.class);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
