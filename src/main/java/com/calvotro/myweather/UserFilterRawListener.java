package com.calvotro.myweather;

/**
 * The raw module filter body needs no handling: UserFilterSuccessListener caches the parsed lists.
 */
public class UserFilterRawListener implements JsonRequest.RawResponseListener {
    public final WeatherRequestManager dataManager;

    public UserFilterRawListener(WeatherRequestManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void onResponse(String response) {
    }
}
