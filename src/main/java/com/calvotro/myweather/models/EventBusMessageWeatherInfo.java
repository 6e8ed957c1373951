/*
 * Carries weather results between components, recording whether they came from cache and whether
 * they describe the located city; the single-result constructor wraps one result in a new list.
 */
package com.calvotro.myweather.models;

import java.util.ArrayList;
import java.util.List;

public class EventBusMessageWeatherInfo {
    public List<WeatherInfo> weatherInfos;
    public boolean isCache;
    public boolean isLocation;

    /**
     * The list form marks the message as not the located city and keeps the caller's list
     * reference.
     */
    public EventBusMessageWeatherInfo(List<WeatherInfo> weatherInfos, boolean isCache){
        this.weatherInfos = weatherInfos;
        this.isCache = isCache;
        this.isLocation = false;
    }

    public EventBusMessageWeatherInfo(WeatherInfo weatherInfo, boolean isCache){
        this.weatherInfos = new ArrayList<>();
        this.weatherInfos.add(weatherInfo);
        this.isCache = isCache;
        //是否为定位城市
        this.isLocation = true;
    }
}
