/*
 * Builds the main weather card for one location token. It loads the cached WeatherInfo from the
 * repository, converts it with WeatherRepository.buildWeatherCardData and posts the result on the
 * default EventBus, or does nothing when no weather is cached.
 */
package com.calvotro.myweather;

import com.calvotro.myweather.models.EventBusMessageMainWeatherCardData;
import com.calvotro.myweather.models.WeatherInfo;
import com.calvotro.myweather.ui.views.MainWeatherCard;
import de.greenrobot.event.EventBus;

public class MainCardTask implements Runnable {

    private final WeatherRepository repository;
    private final String token;

    public MainCardTask(WeatherRepository repository, String token) {
        this.repository = repository;
        this.token = token;
    }

    @Override
    public void run() {
        WeatherInfo weatherInfo = repository.loadWeatherInfo(token);
        if (weatherInfo == null) {
            return;
        }
        MainWeatherCard.CardData cardData = WeatherRepository.buildWeatherCardData(repository.appContext.getApplicationContext(), weatherInfo);
        // cardData is still null when fewer than two forecast days are cached, and the message is
        // posted anyway.
        EventBus.getDefault().post(new EventBusMessageMainWeatherCardData(cardData));
    }
}
