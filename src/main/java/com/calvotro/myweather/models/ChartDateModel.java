package com.calvotro.myweather.models;

/**
 * One day column under the forecast chart: title ("Today", a weekday), date text, icon and the
 * high and low temperatures in the chosen unit.
 */
public class ChartDateModel {
    public String titleText;
    public String dateText;
    public String iconUri;
    public int tempHigh;
    public int tempLow;

    public String getTitleText() {
        return titleText;
    }

    public String getDateText() {
        return dateText;
    }

    public String getIconUri() {
        return iconUri;
    }

    public int getTempHigh() {
        return tempHigh;
    }

    public int getTempLow() {
        return tempLow;
    }

    public ChartDateModel(String titleText, String dateText, String iconUri, int tempHigh, int tempLow) {
        this.titleText = titleText;
        this.dateText = dateText;
        this.iconUri = iconUri;
        this.tempHigh = tempHigh;
        this.tempLow = tempLow;
    }
}
