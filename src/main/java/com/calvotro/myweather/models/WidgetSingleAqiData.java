/*
 * A plain holder for the air quality widget's content: getters and setters that store and return
 * each field as it is, with no checks or formatting.
 */
package com.calvotro.myweather.models;

import java.util.Map;

/**
 * Content of the air quality widget. The strings are ready to show; tableMap holds the air
 * fields (name to value) in the order they are shown.
 */
public class WidgetSingleAqiData {
    public String token;
    public String name;
    public String weatherString;
    public String weatherImageUrl;
    public String tempString;
    public String aqiString;
    /**
     * The display order is whatever the given Map keeps, so a map without a fixed order, such as a
     * HashMap, would show its fields in no set order.
     */
    public Map<String, String> tableMap;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getWeatherString() {
        return weatherString;
    }

    public String getWeatherImageUrl() {
        return weatherImageUrl;
    }

    public String getTempString() {
        return tempString;
    }

    public String getAqiString() {
        return aqiString;
    }

    public Map<String, String> getTableMap() {
        return tableMap;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeatherString(String weatherString) {
        this.weatherString = weatherString;
    }

    public void setWeatherImageUrl(String weatherImageUrl) {
        this.weatherImageUrl = weatherImageUrl;
    }

    public void setTempString(String tempString) {
        this.tempString = tempString;
    }

    public void setAqiString(String aqiString) {
        this.aqiString = aqiString;
    }

    /**
     * Stores the reference itself, so later changes to the caller's map show up here.
     */
    public void setTableMap(Map<String, String> tableMap) {
        this.tableMap = tableMap;
    }
}
