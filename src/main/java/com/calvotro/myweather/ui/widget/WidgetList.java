/*
 * Renders a home-screen widget that lists the current weather for several saved cities. onUpdate
 * passes each widget id to updateListWidget. That method reads the widget's JSON settings from the
 * "PREFERENCE_NAME_WIDGET" preferences, using the id as the key. It asks the shared repository for
 * one row of data per city token. If the settings or the rows are missing, it shows a loading
 * layout. Otherwise it inflates one item view per row into a container and styles the rows from
 * the stored colour, alpha and hide-controls options.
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
import com.calvotro.myweather.models.WidgetListData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.ui.activity.WidgetSettingListActivity;
import com.calvotro.myweather.WeatherWidgetProvider;
import com.calvotro.myweather.AppSettings;

import java.util.List;

public class WidgetList extends WeatherWidgetProvider {
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * Overrides the base callback with an empty body, so nothing runs when the last instance of
     * this widget is removed.
     */
    @Override
    public void onDisabled(Context context) {
        // disable
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id is rendered on its own, so one widget's missing settings only turn that widget
        // into the loading view.
        for (int appWidgetId : appWidgetIds) {
            updateListWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Public and static, so it can redraw one widget by id outside the framework's onUpdate
     * broadcast. Every path ends in exactly one updateAppWidget call, with either the loading
     * layout or the filled list layout.
     */
    public static void updateListWidget(Context context, AppWidgetManager appWidgetManager,
                                        int appWidgetId) {
        // The repository is a static field shared by every widget provider, created on the first
        // update that finds it null.
        if (sharedHelper == null) {
            sharedHelper = new WeatherRepository(context);
        }
        SharedPreferences widgetPreferences = context.getApplicationContext()
                .getSharedPreferences("PREFERENCE_NAME_WIDGET", Context.MODE_PRIVATE);
        // The key is the widget id as text, e.g. id 17 reads key "17". A null result means no
        // settings have been saved for this widget yet.
        String widgetStringInfo = widgetPreferences.getString(String.valueOf(appWidgetId), null);
        if (widgetStringInfo != null) {
            // 已有位置
            WidgetInfo widgetInfo = JSON.parseObject(widgetStringInfo, WidgetInfo.class);
            List<String> cityIds = widgetInfo.getTokens();
            // Rows come back for the cities in the widget's token list. Both null and an empty
            // list are treated as data that has not loaded yet.
            List<WidgetListData> listDatas = sharedHelper.buildWidgetList(cityIds);
            if (listDatas == null || listDatas.size() == 0) {
                // 如果为 null，说明位置列表数据加载未完成
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_loading);
                // The loading view only gets a tap target that opens the list settings activity,
                // so the user can still configure the widget before data arrives.
                bindLaunchIntent(context, appWidgetId, views, WidgetSettingListActivity.class);
                appWidgetManager.updateAppWidget(appWidgetId, views);
            } else {
                // 已加载天气数据
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_list);
                // 移除所有项
                views.removeAllViews(R.id.list_container);
                // 绑定控制按钮
                bindWidgetViews(context, appWidgetId, views, widgetInfo.getWidgetStyle().getWidgetColor(), WidgetSettingListActivity.class);
                // 绑定位置点击事件
                bindCityClick(context, null, views, appWidgetId);

                // 数据
                boolean celsius = AppSettings.isCelsius(context);
                int colorIcon, colorText, themeSecond, themeMain;
                // Color 0 means a light widget: appwidget_background with the dark text_ colors.
                // Any other value pairs the dark appwidget_background_white with the bright_ colors.
                boolean isBgLight = (widgetInfo.getWidgetStyle().getWidgetColor() != 0);
                if (isBgLight) {
                    colorText = R.color.bright_text_secondary;
                    colorIcon = R.color.bright_text_main;
                } else {
                    colorText = R.color.text_secondary;
                    colorIcon = R.color.text_main;
                }

                // The two colours are resolved once here and reused for every row and for the date
                // text below.
                themeSecond = context.getResources().getColor(colorText);
                themeMain = context.getResources().getColor(colorIcon);
                //至少有位置数据，填充数据
                if (listDatas.size() > 0) {
                    // 查询已有位置
                    LocationInfo locatedInfo = sharedHelper.getLocatedInfo();

                    //遍历填充所有位置
                    for (int i = 0; i < listDatas.size(); i++) {
                        // Every row gets its own freshly inflated item layout, which is then
                        // appended to list_container, so rows appear in the order the repository
                        // returned them.
                        WidgetListData data = listDatas.get(i);

                        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);

                        //天气图标
                        String url = listDatas.get(i).getWeatherIconUrl();
                        // loadImageSync blocks until the icon is available, so this update waits
                        // on every row's image in turn.
                        Bitmap icon = ImageLoader.getInstance().loadImageSync(url);

                        //气温
                        String high, low;
                        // The unit setting picks which pair of stored temperatures is shown. Both
                        // get only a degree sign, e.g. a high of 26 becomes "26°".
                        if (celsius) {
                            high = data.getTempHighC() + "°";
                            low = data.getTempLowC() + "°";
                        } else {
                            high = data.getTempHighF() + "°";
                            low = data.getTempLowF() + "°";
                        }

                        //名称
                        if (locatedInfo != null && locatedInfo.getToken() != null && locatedInfo.getToken().equals(data.getToken()))
                            if (Analytics.isChineseLocale(context)) {
                                // A row whose token equals the located city's token takes its name
                                // from the location record, in Chinese or English by locale. Other
                                // rows use the row's own name.
                                rv.setTextViewText(R.id.widget_inner_name, locatedInfo.getName());
                            } else {
                                rv.setTextViewText(R.id.widget_inner_name, locatedInfo.getNameEn());
                            }
                        else
                            rv.setTextViewText(R.id.widget_inner_name, data.getName());

                        //小图标
                        rv.setImageViewBitmap(R.id.widget_inner_icon, icon);

                        //气温
                        rv.setTextViewText(R.id.item_int_temp, high);
                        rv.setTextViewText(R.id.item_dec_temp, low);
                        rv.setTextColor(R.id.item_int_temp, themeMain);
                        rv.setTextColor(R.id.item_dec_temp, themeSecond);

                        //位置名称
                        rv.setTextColor(R.id.widget_inner_name, themeMain);

                        // Rows are appended after removeAllViews cleared the container, so only
                        // this pass's rows remain.
                        views.addView(R.id.list_container, rv);
                    }
                }

                //日期
                views.setTextColor(R.id.widget_date, themeSecond);

                // 背景透明度
                views.setImageViewResource(R.id.widget_outer_bg, widgetInfo.getWidgetStyle().getWidgetColor() == 0 ? R.drawable.appwidget_background : R.drawable.appwidget_background_white);
                // The stored alpha is multiplied by 2.55 and truncated to an int, scaling a 0–100
                // value onto the 0–255 range that ImageView's setAlpha(int) accepts.
                views.setInt(R.id.widget_outer_bg, "setAlpha", (int) (widgetInfo.getWidgetStyle().getBackdroundAlpha() * 2.55));

                // 隐藏控制栏
                views.setViewVisibility(R.id.widget_inner_control, widgetInfo.getWidgetStyle().getHideSetting() ? View.GONE : View.VISIBLE);

                // The whole list view is pushed in one call, after all rows and styling have been
                // applied.
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }

        } else {
            //没有位置数据，设置加载中
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_loading);
            bindLaunchIntent(context, appWidgetId, views, WidgetSettingListActivity.class);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
