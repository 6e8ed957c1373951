/*
 * Raw-response listener that ignores every response it receives.
 */
package com.calvotro.myweather;

public class NoopStringListener implements JsonRequest.RawResponseListener {

    /**
     * The manager argument is not stored.
     */
    public NoopStringListener(WeatherRequestManager weatherRequestManager) {
    }

    @Override
    public void onResponse(String response) {
    }
}
