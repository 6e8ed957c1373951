/*
 * Starts a reload of the weather for every stored token through WeatherRequestManager whenever a
 * broadcast arrives.
 */
package com.calvotro.myweather.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvotro.myweather.WeatherRequestManager;
import com.calvotro.myweather.WeatherRepository;

/**
 * 接收Widget刷新广播, 开始执行刷新操作
 */
public class WidgetRefreshReceiver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance shares one repository, created on the first broadcast.
     */
    public static WeatherRepository sharedStore;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (sharedStore == null) {
            sharedStore = new WeatherRepository(context);
        }
        WeatherRepository store = sharedStore;
        // The manager is obtained with store.appContext rather than the receiver's context.
        WeatherRequestManager.getInstance(store.appContext).loadWeather(store.getTokens(), false, false);
    }
}
