package com.calvotro.myweather.models;

/**
 * Posted when locating has found the city the device is in.
 */
public class EventBusMessageLocatedInfo {

    public LocationInfo locationInfo;

    public EventBusMessageLocatedInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
