package com.calvotro.myweather;

import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.calvotro.myweather.models.EventBusMessageLocatedInfo;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.models.WeatherInfo;

import de.greenrobot.event.EventBus;

/**
 * Success listener of the manager's city requests. The important and nearby cities
 * (ImportantCityInfo) are posted on the event bus as they are. The locate answer of
 * WeatherPostRequest, {"ws":{"<token>":WeatherInfo}}, has its first city cached, stored as the
 * located city (preference_located_info) and posted as EventBusMessageLocatedInfo.
 */
public class WeatherResponseListener implements Response.Listener {
    public final WeatherRequestManager weatherRequestManager;

    public WeatherResponseListener(WeatherRequestManager weatherRequestManager) {
        this.weatherRequestManager = weatherRequestManager;
    }

    @Override
    public void onResponse(Object response) {
        if (!(response instanceof JSONObject)) {
            EventBus.getDefault().post(response);
            return;
        }
        JSONObject ws = ((JSONObject) response).getJSONObject("ws");
        if (ws == null || ws.isEmpty()) {
            return;
        }
        String token = ws.keySet().iterator().next();
        String json = ws.getJSONObject(token).toJSONString();
        WeatherInfo weatherInfo = JSON.parseObject(json, WeatherInfo.class);
        // Without a token nothing is saved or posted.
        if (weatherInfo == null || weatherInfo.getToken() == null) {
            return;
        }
        weatherRequestManager.preferenceStore.saveWeatherJson(weatherInfo.getToken(), json);
        LocationInfo locationInfo = new LocationInfo(weatherInfo.getToken(), weatherInfo.getName(),
                weatherInfo.getName_en(), true, -1);
        PreferenceManager.getDefaultSharedPreferences(weatherRequestManager.appContext).edit()
                .putString("preference_located_info", JSON.toJSONString(locationInfo)).apply();
        EventBus.getDefault().post(new EventBusMessageLocatedInfo(locationInfo));
    }
}
