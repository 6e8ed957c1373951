/*
 * Says whether a refresh is allowed and, for an added location, carries the isAdd flag and the
 * LocationInfo.
 */
package com.calvotro.myweather.models;

public class EventBusMessageRefreshWeather {

    public boolean canFresh;

    public boolean isCanFresh() {
        return canFresh;
    }

    public void setCanFresh(boolean canFresh) {
        this.canFresh = canFresh;
    }

    public boolean isAdd = false;

    public LocationInfo addedLocation;

    /**
     * The single-argument form leaves isAdd false and addedLocation null.
     */
    public EventBusMessageRefreshWeather(boolean canFresh) {
        this.canFresh = canFresh;
    }

    public EventBusMessageRefreshWeather(boolean canFresh, boolean isAdd, LocationInfo addedLocation) {
        this.canFresh = canFresh;
        this.isAdd = isAdd;
        this.addedLocation = addedLocation;
    }
}
