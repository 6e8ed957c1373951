/*
 * Holds the values that a single-location widget or notification displays. These are display
 * strings, an image URL, an air level, the current temperature and per-day low and high arrays in
 * both Celsius and Fahrenheit, plus day labels and icons. Every value sits in a public field, and
 * its getter and setter read or write that same field, so both routes see the same data. Nothing
 * here converts between Celsius and Fahrenheit or checks that the arrays match in length, so
 * whoever fills the object sets each value.
 */
package com.calvotro.myweather.models;

public class WidgetSingleTempData {
    public String weatherImageUrl;
    public String tempString;
    public String weatherString;
    public int airLevel;
    public String aqiString;
    public String aqiShortString;
    public String[] icons;
    public String name;
    /**
     * The four int arrays and the two String arrays are stored and returned as the caller's own
     * array, not a copy, so changing an element afterwards changes what this object reports.
     */
    public int[] tempLowC;
    public int[] tempHighC;
    public int[] tempLowF;
    public int[] tempHighF;
    /**
     * currentC and currentF are separate fields with no link between them, so setting one leaves
     * the other as it was.
     */
    public int currentC;
    public int currentF;
    public String token;
    public String[] weekString;

    public int notificationSmallIcon;

    public int getAirLevel() {
        return airLevel;
    }

    public String getAqiShortString() {
        return aqiShortString;
    }

    public String getAqiString() {
        return aqiString;
    }

    public int getCurrentC() {
        return currentC;
    }

    public int getCurrentF() {
        return currentF;
    }

    public String[] getIcons() {
        return icons;
    }

    public String getName() {
        return name;
    }

    public int getNotificationSmallIcon() {
        return notificationSmallIcon;
    }

    public int[] getTempHighC() {
        return tempHighC;
    }

    public int[] getTempHighF() {
        return tempHighF;
    }

    public int[] getTempLowC() {
        return tempLowC;
    }

    public int[] getTempLowF() {
        return tempLowF;
    }

    public String getTempString() {
        return tempString;
    }

    public String getToken() {
        return token;
    }

    public String getWeatherImageUrl() {
        return weatherImageUrl;
    }

    public String getWeatherString() {
        return weatherString;
    }

    public String[] getWeekString() {
        return weekString;
    }

    /**
     * Only this setter, setAqiShortString and setNotificationSmallIcon return this. The others
     * return void, so a chain such as new
     * WidgetSingleTempData().setAirLevel(2).setAqiShortString(s) can use just these three.
     */
    public WidgetSingleTempData setAirLevel(int airLevel) {
        this.airLevel = airLevel;
        return this;
    }

    public WidgetSingleTempData setAqiShortString(String aqiShortString) {
        this.aqiShortString = aqiShortString;
        return  this;
    }

    public void setAqiString(String aqiString) {
        this.aqiString = aqiString;
    }

    public void setCurrentC(int currentC) {
        this.currentC = currentC;
    }

    public void setCurrentF(int currentF) {
        this.currentF = currentF;
    }

    public void setIcons(String[] icons) {
        this.icons = icons;
    }

    public void setName(String name) {
        this.name = name;
    }

    public WidgetSingleTempData setNotificationSmallIcon(int notificationSmallIcon){
        this.notificationSmallIcon = notificationSmallIcon;
        return this;
    }

    public void setTempHighC(int[] tempHighC) {
        this.tempHighC = tempHighC;
    }

    public void setTempHighF(int[] tempHighF) {
        this.tempHighF = tempHighF;
    }

    public void setTempLowC(int[] tempLowC) {
        this.tempLowC = tempLowC;
    }

    public void setTempLowF(int[] tempLowF) {
        this.tempLowF = tempLowF;
    }

    public void setTempString(String tempString) {
        this.tempString = tempString;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWeatherImageUrl(String weatherImageUrl) {
        this.weatherImageUrl = weatherImageUrl;
    }

    public void setWeatherString(String weatherString) {
        this.weatherString = weatherString;
    }

    public void setWeekString(String[] weekString) {
        this.weekString = weekString;
    }
}
