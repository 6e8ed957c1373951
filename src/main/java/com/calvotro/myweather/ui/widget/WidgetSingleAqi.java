/*
 * Renders a single-city widget with a name, an air-quality string, the weather and temperature
 * text, an icon and a key/value table of up to six entries. onUpdate sends each widget id to
 * updateSingleAqiWidget. That method loads the widget's JSON settings from shared preferences,
 * keyed by the id, and takes the first city token. It fetches that city's data from the static
 * repository shared by the providers. Missing settings or missing data give the loading layout
 * with a tap through to the settings activity. Otherwise the full layout is styled from the stored
 * colour, alpha and hide-controls options.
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
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.models.WidgetInfo;
import com.calvotro.myweather.models.WidgetSingleAqiData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.ui.activity.WidgetSingleAqiActivity;
import com.calvotro.myweather.WeatherWidgetProvider;

import java.util.Map;

public class WidgetSingleAqi extends WeatherWidgetProvider {
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * Empty override: removing the last instance triggers no cleanup here.
     */
    @Override
    public void onDisabled(Context context) {
        // disable
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every id in the batch is rendered separately through the static updater.
        for (int appWidgetId : appWidgetIds) {
            updateSingleAqiWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Static so a single widget can be refreshed by id directly. Exactly one updateAppWidget call
     * happens per invocation.
     */
    public static void updateSingleAqiWidget(Context context, AppWidgetManager appWidgetManager,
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
            // Only the first token is used. An empty or null token list leaves cityId null, and
            // that null is still passed to the repository.
            String cityId = null;
            if (widgetInfo.getTokens() != null && widgetInfo.getTokens().size() != 0) {
                cityId = widgetInfo.getTokens().get(0);
            }
            WidgetSingleAqiData data = sharedHelper.getWidgetSingleAqiData(cityId);
            // A null result is taken to mean the city's data has not loaded yet, so the loading
            // layout is shown instead.
            if (data == null) {
                // 如果为 null，说明数据加载未完成
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_loading);
                bindLaunchIntent(context, appWidgetId, views, WidgetSingleAqiActivity.class);
                appWidgetManager.updateAppWidget(appWidgetId, views);
            } else {
                // 已加载天气数据
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_single_aqi);

                // 绑定控制按钮
                bindWidgetViews(context, appWidgetId, views, widgetInfo.getWidgetStyle().getWidgetColor(), WidgetSingleAqiActivity.class);
                // 绑定位置点击事件
                bindCityClick(context, cityId, views, appWidgetId);

                // 文字颜色
                int colorIcon, colorText, themeSecond, themeMain;
                // A widget colour of 0 selects the text_ colour pair, and any nonzero value
                // selects the bright_ pair. The same test below picks the matching background
                // drawable.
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
                    // When the shown city is the located one, its name comes from the location
                    // record, chosen by locale. Otherwise it comes from the widget data.
                    if (Analytics.isChineseLocale(context)) {
                        views.setTextViewText(R.id.widget_inner_name, locatedInfo.getName());
                    } else {
                        views.setTextViewText(R.id.widget_inner_name, locatedInfo.getNameEn());
                    }
                } else {
                    views.setTextViewText(R.id.widget_inner_name, data.getName());
                }

                views.setTextViewText(R.id.widget_inner_aqi, data.getAqiString());
                // The weather and temperature strings are joined with no separator, so any spacing
                // must already be inside them.
                views.setTextViewText(R.id.widget_flow_temp, data.getWeatherString() + data.getTempString());

                // Here the city name uses the secondary colour and the AQI and temperature lines
                // use the main colour.
                views.setTextColor(R.id.widget_inner_name, themeSecond);
                views.setTextColor(R.id.widget_inner_aqi, themeMain);
                views.setTextColor(R.id.widget_flow_temp, themeMain);
                views.setTextColor(R.id.widget_date, themeSecond);


                //天气图标
                String url = data.getWeatherImageUrl();
                // The icon is fetched synchronously, so this call waits until the image is loaded.
                Bitmap icon = ImageLoader.getInstance().loadImageSync(url);
                views.setImageViewBitmap(R.id.widget_inner_icon, icon);

                // 背景透明度
                views.setImageViewResource(R.id.widget_outer_bg, widgetInfo.getWidgetStyle().getWidgetColor() == 0 ? R.drawable.appwidget_background : R.drawable.appwidget_background_white);
                // Truncating the product of the stored alpha and 2.55 maps a 0–100 value into
                // ImageView's 0–255 setAlpha range.
                views.setInt(R.id.widget_outer_bg, "setAlpha", (int) (widgetInfo.getWidgetStyle().getBackdroundAlpha() * 2.55));

                // 隐藏控制栏
                views.setViewVisibility(R.id.widget_inner_control, widgetInfo.getWidgetStyle().getHideSetting() ? View.GONE : View.VISIBLE);

                // With no table map, both bottom containers are only emptied and no table is
                // shown.
                Map<String, String> tableMap = data.getTableMap();
                if (tableMap != null) {
                    // Both halves inflate the same three-slot item layout. The first three map
                    // entries fill the left copy and the next three fill the right copy.
                    RemoteViews leftTable = new RemoteViews(context.getPackageName(), R.layout.widget_single_aqi_activity_table_item);
                    RemoteViews rightTable = new RemoteViews(context.getPackageName(), R.layout.widget_single_aqi_activity_table_item);

                    int index = 0;
                    // Slots are filled in the map's own iteration order, so the order entries
                    // appear in depends on the Map implementation the data returns.
                    for (Map.Entry<String, String> entry : tableMap.entrySet()) {
                        // The running index picks the slot. For example, index 0 goes to the left
                        // copy's left slot, index 3 to the right copy's left slot and index 5 to
                        // the right copy's right slot.
                        switch (index) {
                            case 0:
                                leftTable.setTextViewText(R.id.left_key, entry.getKey());
                                leftTable.setTextViewText(R.id.left_value, entry.getValue());
                                leftTable.setTextColor(R.id.left_key, themeSecond);
                                leftTable.setTextColor(R.id.left_value, themeMain);
                                break;
                            case 1:
                                leftTable.setTextViewText(R.id.middle_key, entry.getKey());
                                leftTable.setTextViewText(R.id.middle_value, entry.getValue());
                                leftTable.setTextColor(R.id.middle_key, themeSecond);
                                leftTable.setTextColor(R.id.middle_value, themeMain);
                                break;
                            case 2:
                                leftTable.setTextViewText(R.id.right_key, entry.getKey());
                                leftTable.setTextViewText(R.id.right_value, entry.getValue());
                                leftTable.setTextColor(R.id.right_key, themeSecond);
                                leftTable.setTextColor(R.id.right_value, themeMain);
                                break;
                            case 3:
                                rightTable.setTextViewText(R.id.left_key, entry.getKey());
                                rightTable.setTextViewText(R.id.left_value, entry.getValue());
                                rightTable.setTextColor(R.id.left_key, themeSecond);
                                rightTable.setTextColor(R.id.left_value, themeMain);
                                break;
                            case 4:
                                rightTable.setTextViewText(R.id.middle_key, entry.getKey());
                                rightTable.setTextViewText(R.id.middle_value, entry.getValue());
                                rightTable.setTextColor(R.id.middle_key, themeSecond);
                                rightTable.setTextColor(R.id.middle_value, themeMain);
                                break;
                            case 5:
                                rightTable.setTextViewText(R.id.right_key, entry.getKey());
                                rightTable.setTextViewText(R.id.right_value, entry.getValue());
                                rightTable.setTextColor(R.id.right_key, themeSecond);
                                rightTable.setTextColor(R.id.right_value, themeMain);
                                break;
                            // A seventh or later entry falls through to here and is not displayed.
                            default:
                                break;
                        }
                        index++;
                    }
                    // Both containers are emptied before the new halves are added, so only this
                    // update's tables remain in them.
                    views.removeAllViews(R.id.bottom_container);
                    views.removeAllViews(R.id.bottom_container_right);
                    views.addView(R.id.bottom_container, leftTable);
                    views.addView(R.id.bottom_container_right, rightTable);
                } else {
                    views.removeAllViews(R.id.bottom_container);
                    views.removeAllViews(R.id.bottom_container_right);
                }
                // Sends the fully styled layout in a single update.
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }

        } else {
            //没有位置数据，设置加载中
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_loading);
            bindLaunchIntent(context, appWidgetId, views, WidgetSingleAqiActivity.class);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
