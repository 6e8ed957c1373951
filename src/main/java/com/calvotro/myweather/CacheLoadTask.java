package com.calvotro.myweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.models.AdInfo;
import com.calvotro.myweather.models.EventBusMessageDetailData;
import com.calvotro.myweather.models.TimeLineData;
import com.calvotro.myweather.models.WeatherInfo;
import com.calvotro.myweather.ui.views.MainWeatherCard;
import com.calvotro.myweather.ui.views.MainWeatherChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Builds the detail pages from the cache (card, chart, timeline and the city's stored ads) off the
 * main thread and posts them as a cached EventBusMessageDetailData. An empty token loads every
 * saved city, any other token that city only; cities with nothing cached are left out.
 */
public class CacheLoadTask extends AsyncTask<String, Void, EventBusMessageDetailData> {
    public final WeatherRepository repository;

    public CacheLoadTask(Context context) {
        repository = new WeatherRepository(context);
    }

    @Override
    protected EventBusMessageDetailData doInBackground(String... params) {
        String token = params[0];
        List<String> tokens = token == null || token.isEmpty() ? repository.getTokens() : Collections.singletonList(token);
        Context context = repository.appContext;
        SharedPreferences adPreferences = context.getSharedPreferences("PREFERENCE_NAME_AD", Context.MODE_PRIVATE);
        List<EventBusMessageDetailData.DataWrapper> dataWrappers = new ArrayList<>();
        for (String cityToken : tokens) {
            WeatherInfo weatherInfo = repository.loadWeatherInfo(cityToken);
            if (weatherInfo == null) {
                continue;
            }
            MainWeatherCard.CardData cardData = WeatherRepository.buildWeatherCardData(context, weatherInfo);
            // A cached error answer without card data gives a token-only wrapper, as a fresh one does.
            if (weatherInfo.getError() != 0 && cardData == null) {
                dataWrappers.add(new EventBusMessageDetailData.DataWrapper(cityToken));
                continue;
            }
            MainWeatherChart.ChartData chartData = WeatherRepository.buildChartData(context, weatherInfo);
            List<TimeLineData> timeLineDatas = WeatherRepository.buildTimelineData(context, weatherInfo);
            List<AdInfo> adInfos = null;
            if (weatherInfo.getAds() != null) {
                for (String adId : weatherInfo.getAds()) {
                    String adJson = adPreferences.getString(adId, null);
                    if (adJson != null) {
                        if (adInfos == null) {
                            adInfos = new ArrayList<>();
                        }
                        adInfos.add(JSON.parseObject(adJson, AdInfo.class));
                    }
                }
            }
            dataWrappers.add(new EventBusMessageDetailData.DataWrapper(cityToken, cardData, chartData, timeLineDatas, adInfos));
        }
        return new EventBusMessageDetailData(dataWrappers, true);
    }

    @Override
    protected void onPostExecute(EventBusMessageDetailData data) {
        EventBus.getDefault().post(data);
    }
}
