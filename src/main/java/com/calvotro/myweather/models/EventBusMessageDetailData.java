/*
 * Carries weather results in one of two shapes, chosen by constructor. One is a list of per-token
 * DataWrapper entries; the other is a single WeatherInfo with isLocation set to true. Each
 * constructor leaves the other shape's list null, so a reader should check isLocation before
 * choosing a list.
 */
package com.calvotro.myweather.models;

import com.calvotro.myweather.ui.views.MainWeatherCard;
import com.calvotro.myweather.ui.views.MainWeatherChart;

import java.util.ArrayList;
import java.util.List;

public class EventBusMessageDetailData {

    public List<DataWrapper> mDataWrappers;

    public boolean isCache;

    public List<WeatherInfo> weatherInfos;
    public boolean isLocation;

    public EventBusMessageDetailData(List<DataWrapper> dataWrappers, boolean isCache) {
        mDataWrappers = dataWrappers;
        this.isCache = isCache;
        isLocation = false;
    }

    public EventBusMessageDetailData(WeatherInfo weatherInfo, boolean isCache) {
        this.weatherInfos = new ArrayList<>();
        this.weatherInfos.add(weatherInfo);
        this.isCache = isCache;
        this.isLocation = true;
    }

    /**
     * Result for one token; isSuccess tells whether the data fields were filled.
     */
    public static class DataWrapper {
        public MainWeatherCard.CardData mMainWeatherCardData;
        public MainWeatherChart.ChartData mMainWeatherChartDataData;
        public List<TimeLineData> mTimeLineDatas;
        public String token;
        public boolean isSuccess;
        public List<AdInfo> mAdInfos;

        /**
         * Leaves mAdInfos null; the five-argument form is the only one that attaches ads.
         */
        public DataWrapper(String token, MainWeatherCard.CardData cardData, MainWeatherChart.ChartData mainWeatherChartDataData, List<TimeLineData> timeLineDatas) {
            this.token = token;
            mMainWeatherCardData = cardData;
            mMainWeatherChartDataData = mainWeatherChartDataData;
            mTimeLineDatas = timeLineDatas;
            isSuccess = true;
        }

        public DataWrapper(String token, MainWeatherCard.CardData cardData, MainWeatherChart.ChartData mainWeatherChartDataData, List<TimeLineData> timeLineDatas, List<AdInfo> adInfos) {
            this.token = token;
            mMainWeatherCardData = cardData;
            mMainWeatherChartDataData = mainWeatherChartDataData;
            mTimeLineDatas = timeLineDatas;
            mAdInfos = adInfos;
            isSuccess = true;
        }

        /**
         * Failure form: only the token is kept, isSuccess is false and every data field stays
         * null.
         */
        public DataWrapper(String token) {
            this.token = token;
            isSuccess = false;
        }
    }
}
