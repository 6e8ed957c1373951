/*
 * A plain holder for one row of the list widget: each field has a getter and a setter and nothing
 * more, with no checks or derived values.
 */
package com.calvotro.myweather.models;

/**
 * One row of the list widget: the city and today's high and low in both units.
 */
public class WidgetListData {
    public String token;
    public String name;
    /**
     * Both units are stored, so a reader picks the pair for the chosen unit without converting;
     * whole degrees only, and each reads 0 until it is set.
     */
    public int tempHighC, tempLowC, tempHighF, tempLowF;
    /**
     * Kept as given; nothing here loads or checks it.
     */
    public String weatherIconUrl;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public int getTempHighC() {
        return tempHighC;
    }

    public int getTempLowC() {
        return tempLowC;
    }

    public int getTempHighF() {
        return tempHighF;
    }

    public int getTempLowF() {
        return tempLowF;
    }

    public String getWeatherIconUrl() {
        return weatherIconUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTempHighC(int tempHighC) {
        this.tempHighC = tempHighC;
    }

    public void setTempLowC(int tempLowC) {
        this.tempLowC = tempLowC;
    }

    public void setTempHighF(int tempHighF) {
        this.tempHighF = tempHighF;
    }

    public void setTempLowF(int tempLowF) {
        this.tempLowF = tempLowF;
    }

    public void setWeatherIconUrl(String weatherIconUrl) {
        this.weatherIconUrl = weatherIconUrl;
    }
}
