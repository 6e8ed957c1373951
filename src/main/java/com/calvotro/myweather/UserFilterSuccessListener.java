package com.calvotro.myweather;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.calvotro.myweather.models.EventBusMessageUserFilter;
import com.calvotro.myweather.models.UserFilterData;

import de.greenrobot.event.EventBus;

/**
 * Caches the module filters of every language the server sent (zh_hans, en, zh_hant) and posts
 * the list of the device's language: CN simplified, TW or HK traditional, anything else English.
 */
public class UserFilterSuccessListener implements Response.Listener<UserFilterData> {
    public final WeatherRequestManager dataManager;

    public UserFilterSuccessListener(WeatherRequestManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void onResponse(UserFilterData data) {
        SharedPreferences preferences = AppSettings.getFilterPreferences(dataManager.appContext);
        if (data.getZh_hans() != null) {
            preferences.edit().putString("zh_hans", JSON.toJSONString(data.getZh_hans())).apply();
        }
        if (data.getEn() != null) {
            preferences.edit().putString("en", JSON.toJSONString(data.getEn())).apply();
        }
        if (data.getZh_hant() != null) {
            preferences.edit().putString("zh_hant", JSON.toJSONString(data.getZh_hant())).apply();
        }
        switch (dataManager.appContext.getResources().getConfiguration().locale.getCountry()) {
            case "CN":
                if (data.getZh_hans() != null) {
                    EventBus.getDefault().post(new EventBusMessageUserFilter(data.getZh_hans()));
                }
                break;
            case "TW":
            case "HK":
                if (data.getZh_hant() != null) {
                    EventBus.getDefault().post(new EventBusMessageUserFilter(data.getZh_hant()));
                }
                break;
            default:
                if (data.getEn() != null) {
                    EventBus.getDefault().post(new EventBusMessageUserFilter(data.getEn()));
                }
                break;
        }
    }
}
