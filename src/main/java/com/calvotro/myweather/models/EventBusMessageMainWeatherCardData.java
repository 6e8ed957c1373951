/*
 * Wraps one MainWeatherCard.CardData in a message object, set through the constructor.
 */
package com.calvotro.myweather.models;

import com.calvotro.myweather.ui.views.MainWeatherCard;

public class EventBusMessageMainWeatherCardData {

    public MainWeatherCard.CardData mMainWeatherCardData;

    public EventBusMessageMainWeatherCardData(MainWeatherCard.CardData data) {
        mMainWeatherCardData = data;
    }
}
