package com.calvotro.myweather.models;

/**
 * Tab bar texts for the tab screens. A null field leaves that text as it is.
 */
public class EventBusMessageTodaySubTitle {

    public String subtitle;
    public String moreBadge;
    public String moreBubble;

    public EventBusMessageTodaySubTitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public EventBusMessageTodaySubTitle() {
        super();
    }
}
