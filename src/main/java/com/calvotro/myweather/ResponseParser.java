package com.calvotro.myweather;

import com.android.volley.Response;

/**
 * Success listener of the device-token POST: the server's answer is not used.
 */
public class ResponseParser implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
    }
}
