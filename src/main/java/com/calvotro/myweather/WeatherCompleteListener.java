package com.calvotro.myweather;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener of the important-cities request: a failure is ignored, the city lists simply stay
 * as they are.
 */
public class WeatherCompleteListener implements Response.ErrorListener {

    public WeatherCompleteListener(WeatherRequestManager weatherRequestManager) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
