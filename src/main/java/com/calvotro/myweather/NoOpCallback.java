package com.calvotro.myweather;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores every failed request.
 */
public final class NoOpCallback implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
