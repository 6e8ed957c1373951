/*
 * Carries a single token string, set through the constructor or through the setter that returns
 * this for chaining.
 */
package com.calvotro.myweather.models;

public class EventBusMessageCityToken {

    public String mToken;

    public String getToken() {
        return mToken;
    }

    public EventBusMessageCityToken setToken(String token) {
        mToken = token;
        return this;
    }

    public EventBusMessageCityToken(String token) {
        mToken = token;
    }
}
