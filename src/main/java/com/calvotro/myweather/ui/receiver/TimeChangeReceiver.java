/*
 * For each of three time widget classes, looks up every placed widget of that class and has it
 * redrawn, so one broadcast refreshes them all.
 */
package com.calvotro.myweather.ui.receiver;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calvotro.myweather.ui.widget.WidgetTimeSingle;
import com.calvotro.myweather.ui.widget.WidgetTimeSquare;
import com.calvotro.myweather.ui.widget.WidgetTimeTemp;

/**
 * 接收时间变化广播, 更新所有时间Widget
 */
public class TimeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Widgets are found by their provider class, so widgets from any other provider are left
        // alone.
        ComponentName componentName = new ComponentName(context, WidgetTimeTemp.class);
        ComponentName componentNameSquare = new ComponentName(context, WidgetTimeSquare.class);
        ComponentName componentNameSingle = new ComponentName(context, WidgetTimeSingle.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(componentName);
        int[] widgetIdsSquare = appWidgetManager.getAppWidgetIds(componentNameSquare);
        int[] widgetIdsSingle = appWidgetManager.getAppWidgetIds(componentNameSingle);
        // The three kinds are redrawn in a fixed order, each with its own update method. The
        // action is never checked, so any broadcast sent to this receiver redraws them all.
        for (int i = 0; i < widgetIds.length; i++) {
            WidgetTimeTemp.updateWidget(context, appWidgetManager, widgetIds[i]);
        }
        for (int i = 0; i < widgetIdsSquare.length; i++) {
            WidgetTimeSquare.updateTimeSquareWidget(context, appWidgetManager, widgetIdsSquare[i]);
        }
        for (int i = 0; i < widgetIdsSingle.length; i++) {
            WidgetTimeSingle.updateTimeSingleWidget(context, appWidgetManager, widgetIdsSingle[i]);
        }
    }
}
