/*
 * Carries one row of a location list: a title, air-quality text and level, current temperature
 * text, a weather image URI and a list of per-day entries. Each entry holds an icon URI and
 * already formatted high and low temperature strings. All fields are public, plain getters and
 * setters wrap them, and no value is checked or derived.
 */
package com.calvotro.myweather.models;

import java.util.List;

public class WorldListData {
    public String titleAirText;
    public String currentTemperatureText;
    public String weatherImageUri;
    public boolean hasAqi;
    /**
     * Capitalised name, so its setter assigns it without this. The list is kept by reference, not
     * copied, so later changes to the caller's list show here.
     */
    public List<DateInfoData> DateInfoList;
    public String title;
    public int airLevel;


    public int getAirLevel() {
        return airLevel;
    }

    public String getCurrentTemperatureText() {
        return currentTemperatureText;
    }

    public List<DateInfoData> getDateInfoList() {
        return DateInfoList;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleAirText() {
        return titleAirText;
    }

    public String getWeatherImageUri() {
        return weatherImageUri;
    }

    /**
     * Returns the hasAqi flag, which is set independently of airLevel and titleAirText; nothing
     * here keeps them consistent.
     */
    public boolean isHasAqi() {
        return hasAqi;
    }

    public void setAirLevel(int airLevel) {
        this.airLevel = airLevel;
    }

    public void setCurrentTemperatureText(String currentTemperatureText) {
        this.currentTemperatureText = currentTemperatureText;
    }

    public void setDateInfoList(List<DateInfoData> dateInfoList) {
        DateInfoList = dateInfoList;
    }

    public void setHasAqi(boolean hasAqi) {
        this.hasAqi = hasAqi;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleAirText(String titleAirText) {
        this.titleAirText = titleAirText;
    }

    public void setWeatherImageUri(String weatherImageUri) {
        this.weatherImageUri = weatherImageUri;
    }

    /**
     * Sets five fields only, so title stays null and airLevel stays 0 unless they are set
     * afterwards.
     */
    public WorldListData(String titleAirText, String currentTemperatureText, String weatherImageUri, boolean hasAqi, List<DateInfoData> dateInfoList) {
        this.titleAirText = titleAirText;
        this.currentTemperatureText = currentTemperatureText;
        this.weatherImageUri = weatherImageUri;
        this.hasAqi = hasAqi;
        this.DateInfoList = dateInfoList;
    }

    public WorldListData() {
        super();
    }

    /**
     * Static nested class, so an entry can be created without a WorldListData, e.g. new
     * WorldListData.DateInfoData(icon, "25", "18").
     */
    public static class DateInfoData {
        public String iconUri;
        public String tempHigh;
        public String tempLow;


        public String getIconUri() {
            return iconUri;
        }

        public String getTempHigh() {
            return tempHigh;
        }

        public String getTempLow() {
            return tempLow;
        }

        public void setIconUri(String iconUri) {
            this.iconUri = iconUri;
        }

        public void setTempHigh(String tempHigh) {
            this.tempHigh = tempHigh;
        }

        public void setTempLow(String tempLow) {
            this.tempLow = tempLow;
        }

        public DateInfoData(String iconUri, String tempHigh, String tempLow) {
            this.iconUri = iconUri;
            this.tempHigh = tempHigh;
            this.tempLow = tempLow;
        }

        public DateInfoData() {
            super();
        }
    }
}
