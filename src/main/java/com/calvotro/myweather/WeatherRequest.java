package com.calvotro.myweather;

import android.content.Context;
import android.provider.Settings;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The device-token POST: the device's ANDROID_ID, the app build and the vendor, sent as a form.
 */
public class WeatherRequest extends StringRequest {
    public final Context context;

    public WeatherRequest(int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener, Context context) {
        super(method, url, listener, errorListener);
        this.context = context;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("version", String.valueOf(26));
        params.put("vendor", String.valueOf(1));
        return params;
    }
}
