/*
 * Holds an int formatType, set by the constructor or by a chaining setter; no named values are
 * defined here.
 */
package com.calvotro.myweather.models;

public class EventBusMessageSetOverviewFormat {

    public int formatType;

    public int getFormatType() {
        return formatType;
    }

    public EventBusMessageSetOverviewFormat setFormatType(int formatType) {
        this.formatType = formatType;
        return this;
    }

    public EventBusMessageSetOverviewFormat(int formatType) {
        this.formatType = formatType;
    }
}
