/*
 * Renders a compact single-city widget showing a name, an icon and one temperature line, in either
 * current or one-day-forecast form. onUpdate routes each id to updateSingleSmallWidget. That
 * method reads the widget's JSON settings from shared preferences, keyed by the id, and fetches
 * the first city's data from the static repository shared by the providers. Missing settings or
 * data produce the small loading layout. Unlike the other widgets, it binds no control-button
 * views and always uses the data's own city name.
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
import com.calvotro.myweather.models.WidgetInfo;
import com.calvotro.myweather.models.WidgetSingleTempData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.ui.activity.WidgetSingleSmallActivity;
import com.calvotro.myweather.WeatherWidgetProvider;
import com.calvotro.myweather.AppSettings;

public class WidgetSingleSmall extends WeatherWidgetProvider {
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * Empty override, so removing the last instance runs nothing here.
     */
    @Override
    public void onDisabled(Context context) {
        // disable
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateSingleSmallWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Static entry point that redraws one widget by id. Each path issues exactly one
     * updateAppWidget call.
     */
    public static void updateSingleSmallWidget(Context context, AppWidgetManager appWidgetManager,
                                               int appWidgetId) {
        if (sharedHelper == null) {
            sharedHelper = new WeatherRepository(context);
        }
        SharedPreferences widgetPreferences = context.getApplicationContext()
                .getSharedPreferences("PREFERENCE_NAME_WIDGET", Context.MODE_PRIVATE);
        String widgetStringInfo = widgetPreferences.getString(String.valueOf(appWidgetId), null);
        // The full layout is created before the branch but is only sent when data is present. The
        // loading paths send their own view and return early.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_single_small);

        if (widgetStringInfo != null) {
            // 已有位置
            WidgetInfo widgetInfo = JSON.parseObject(widgetStringInfo, WidgetInfo.class);
            String cityId = null;
            if (widgetInfo.getTokens() != null && widgetInfo.getTokens().size() != 0) {
                // Only the first city token matters. No tokens means a null city id is handed to
                // the repository.
                cityId = widgetInfo.getTokens().get(0);
            }
            WidgetSingleTempData data = sharedHelper.getWidgetSingleTempData(cityId);
            if (data == null) {
                // 如果为 null，说明数据加载未完成
                RemoteViews loadingViews = new RemoteViews(context.getPackageName(), R.layout.widget_loading_small);
                bindLaunchIntent(context, appWidgetId, loadingViews, WidgetSingleSmallActivity.class);
                appWidgetManager.updateAppWidget(appWidgetId, loadingViews);
                // Returns here so the final updateAppWidget at the end of the method is skipped
                // for the loading case.
                return;
            } else {
                // 已加载天气数据
                // 绑定位置点击事件
                bindCityClick(context, cityId, views, appWidgetId);

                // 文字颜色
                int colorIcon, themeSecond;
                // One color serves both texts: white when the widget color is nonzero, white_87
                // (dark, for the light widget) when it is 0.
                boolean isBgLight = (widgetInfo.getWidgetStyle().getWidgetColor() != 0);
                if (isBgLight) {
                    colorIcon = R.color.white;
                } else {
                    colorIcon = R.color.white_87;
                }

                themeSecond = context.getResources().getColor(colorIcon);
                // A null style falls back to mode 0, the current temperature. Mode 1 shows the
                // first forecast day. Any other mode leaves the temperature text as the layout
                // defines it.
                switch (widgetInfo.getWidgetStyle() != null ? widgetInfo.getWidgetStyle().getMiniTempStyle() : 0) {
                    case 0:
                        // 日间实时天气
                        views.setTextViewText(R.id.widget_mini_temp, data.getTempString());
                        break;
                    case 1:
                        // 单日预报
                        boolean celsius = AppSettings.isCelsius(context);
                        // Index 0 of each forecast array is the day shown, so the arrays must hold
                        // at least one element in this mode.
                        int hc = data.getTempHighC()[0], lc = data.getTempLowC()[0];
                        int hf = data.getTempHighF()[0], lf = data.getTempLowF()[0];
                        String temp;
                        if (celsius) {
                            // The low comes first, then the high, e.g. a low of 18 and high of 26
                            // in Celsius display "18°-26°".
                            temp = lc + "°-" + hc + "°";
                        } else {
                            temp = lf + "°-" + hf + "°";
                        }
                        views.setTextViewText(R.id.widget_mini_temp, temp);
                        break;
                    default:
                        break;
                }

                // The name always comes from the widget data, with no lookup of the located city
                // as the larger widgets do.
                views.setTextViewText(R.id.widget_inner_name, data.getName());

                views.setTextColor(R.id.widget_inner_name, themeSecond);
                views.setTextColor(R.id.widget_mini_temp, themeSecond);
                //天气图标
                String url = data.getWeatherImageUrl();
                Bitmap icon = ImageLoader.getInstance().loadImageSync(url);
                views.setImageViewBitmap(R.id.widget_inner_icon, icon);

                // A colour of 0 picks appwidget_background and any other value picks
                // appwidget_background_white. The alpha is the stored value times 2.55, truncated
                // onto the 0–255 range.
                views.setImageViewResource(R.id.widget_outer_bg, widgetInfo.getWidgetStyle().getWidgetColor() == 0 ? R.drawable.appwidget_background : R.drawable.appwidget_background_white);
                views.setInt(R.id.widget_outer_bg, "setAlpha", (int) (widgetInfo.getWidgetStyle().getBackdroundAlpha() * 2.55));

                // 隐藏控制栏
                views.setViewVisibility(R.id.widget_inner_control, widgetInfo.getWidgetStyle().getHideSetting() ? View.GONE : View.VISIBLE);
            }

        } else {
            //没有位置数据，设置加载中
            RemoteViews loadingViews = new RemoteViews(context.getPackageName(), R.layout.widget_loading_small);
            bindLaunchIntent(context, appWidgetId, loadingViews, WidgetSingleSmallActivity.class);
            appWidgetManager.updateAppWidget(appWidgetId, loadingViews);
            return;
        }
        // Reached only from the data branch, after all text, colours and images are set on views.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
