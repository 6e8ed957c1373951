package com.calvotro.myweather;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed module filter request changes nothing: the screen keeps the cached filters.
 */
public class UserFilterErrorListener implements Response.ErrorListener {
    public final WeatherRequestManager dataManager;

    public UserFilterErrorListener(WeatherRequestManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
