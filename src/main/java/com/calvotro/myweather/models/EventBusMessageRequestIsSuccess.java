/*
 * Reports whether a request succeeded, optionally tagged with a token; the setters return this for
 * chaining.
 */
package com.calvotro.myweather.models;

public class EventBusMessageRequestIsSuccess {

    public boolean isSuccess;

    public String token;

    public String getToken() {
        return token;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public EventBusMessageRequestIsSuccess setIsSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public EventBusMessageRequestIsSuccess setToken(String token) {
        this.token = token;
        return this;
    }

    public EventBusMessageRequestIsSuccess(boolean isSuccess, String token) {
        this.isSuccess = isSuccess;
        this.token = token;
    }

    /**
     * Leaves token null, so a receiver that matches on token has to handle that case.
     */
    public EventBusMessageRequestIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
