/*
 * Pairs a WeatherPushData payload with an int push type; both setters return this, so updates can
 * be chained.
 */
package com.calvotro.myweather.models;

public class EventBusMessagePushData {

    public WeatherPushData mWeatherPushData;

    /**
     * The type is a bare int, and this class defines no named values for it.
     */
    public int pushType;

    public int getPushType() {
        return pushType;
    }

    public WeatherPushData getWeatherPushData() {
        return mWeatherPushData;
    }

    public EventBusMessagePushData setPushType(int pushType) {
        this.pushType = pushType;
        return this;
    }

    public EventBusMessagePushData setWeatherPushData(WeatherPushData weatherPushData) {
        mWeatherPushData = weatherPushData;
        return this;
    }

    public EventBusMessagePushData(WeatherPushData weatherPushData, int pushType) {
        mWeatherPushData = weatherPushData;
        this.pushType = pushType;
    }
}
