/*
 * Receives raw response text through the JsonRequest listener callback, and its callback body
 * takes no action.
 */
package com.calvotro.myweather;

public class WeatherErrorListener implements JsonRequest.RawResponseListener {

    public WeatherErrorListener(WeatherRequestManager weatherRequestManager) {
    }

    @Override
    public void onResponse(String rawData) {

    }
}
